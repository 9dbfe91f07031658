/*
 * Base for fragments that show a progress dialog while work runs and turn a failed HTTP call into
 * a toast. The dialog is created only when it is first shown and is dropped on dismiss, so each
 * show after a dismiss builds a new one.
 */
package com.mitano.ehealth.mvp;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.mitano.ehealth.R;
import com.mitano.ehealth.common.ServerResponseException;
import com.mitano.ehealth.widget.ProgressAlertDialog;

import java.net.ConnectException;

import okhttp3.Call;

public class BaseFragment extends Fragment {

    /**
     * Null when no dialog is showing; showDialog creates it and dismissDialog sets it back to
     * null.
     */
    protected ProgressAlertDialog dialog;

    public void showDialog() {
        // A second showDialog before any dismiss reuses the same dialog instead of stacking
        // another one.
        if (dialog == null) {
            dialog = new ProgressAlertDialog(getContext());
        }
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            // Dropping the reference makes a later showDialog build a new dialog, and it makes
            // repeat dismiss calls harmless.
            dialog = null;
        }
    }

    public void handleHttpRequestError(Call call, Exception e) {
        Context context = getContext();

        // Default message, used for any exception type not matched below.
        int hintId = R.string.failed_to_response;

        if (e instanceof ConnectException) {
            hintId = R.string.failed_to_connect_service;
        } else if (e instanceof ServerResponseException) {
            // A ServerResponseException that has a cause still gets the default message.
            if (e.getCause() != null) {
                hintId = R.string.failed_to_response;
            } else {
                // No toast when the exception has no cause
                return;
            }
        }

        Toast toast = Toast.makeText(
                context,
                hintId,
                Toast.LENGTH_LONG
        );

        toast.show();
    }
}
