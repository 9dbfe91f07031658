/*
 * Base for the handlers that HttpClient calls once per request through AppUtils.post: onSuccess
 * with the response text, or onFailure with a message. Subclasses can parse that text with Gson
 * and show non-empty messages as a toast.
 */
package com.mitano.ehealth.net;

import android.text.TextUtils;
import android.widget.Toast;

import com.mitano.ehealth.utils.AppUtils;
import com.google.gson.Gson;

public abstract class Callback {

    public abstract void onSuccess(String responseContent);

    public abstract void onFailure(String error);

    public <T> T parserJson(String json, Class<T> clazz) {
        Gson gson = new Gson();
        return gson.fromJson(json, clazz);
    }

    public void showMessage(String message) {
        if (!TextUtils.isEmpty(message))
            Toast.makeText(AppUtils.getContext(), message, Toast.LENGTH_LONG).show();
    }
}
