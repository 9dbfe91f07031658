package com.mitano.ehealth.base;

import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.mitano.ehealth.R;
import com.mitano.ehealth.common.ServerResponseException;
import com.mitano.ehealth.widget.ProgressAlertDialog;

import java.net.ConnectException;

import okhttp3.Call;

/**
 * Base of the app's screens: the loading dialog and the common handling of failed requests, as
 * mvp.BaseFragment does for fragments.
 */
public class BaseActivity extends AppCompatActivity {

    protected ProgressAlertDialog dialog;

    public void showDialog() {
        if (dialog == null) {
            dialog = new ProgressAlertDialog(this);
        }
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * A ServerResponseException without a cause was already shown by the callback's
     * onResponseError, so it gets no toast.
     */
    public void handleHttpRequestError(Call call, Exception e) {
        int hintId = R.string.failed_to_response;

        if (e instanceof ConnectException) {
            hintId = R.string.failed_to_connect_service;
        } else if (e instanceof ServerResponseException && e.getCause() == null) {
            return;
        }

        Toast.makeText(this, hintId, Toast.LENGTH_LONG).show();
    }
}
