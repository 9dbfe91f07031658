/*
 * Collects string parameters through its Builder and turns them into a form body, adding appID as
 * a form field at build time, ahead of any parameter. In encrypted mode getPostRequestBody packs
 * the parameters, phoneInfo and the stored session into one JSON object and sends it encrypted as
 * "param". In plain mode each parameter becomes its own form field, and no session is sent.
 */
package com.mitano.ehealth.net;

import android.text.TextUtils;

import com.mitano.ehealth.log.XLog;
import com.mitano.ehealth.utils.AppUtils;
import com.mitano.ehealth.utils.SPUtils;
import com.mitano.ehealth.utils.SecurityUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ThreeUserRequestData {

    private boolean encrypt;
    private Map<String, String> data;
    private FormBody.Builder builder;

    private void apply(Map<String, String> data, boolean encrypt) {
        this.encrypt = encrypt;
        // The Builder's map is shared rather than copied, so parameters added to the Builder after
        // build still reach the body.
        this.data = data;
        if (builder == null) {
            builder = new FormBody.Builder();
        }
        addDefaultParams();
    }

    private void addDefaultParams() {
        builder.add("appID", "YOUR_APP_ID");
    }

    public static class Builder {
        private Map<String, String> data = new HashMap<String, String>();
        private boolean encrypt;

        public ThreeUserRequestData build() {
            ThreeUserRequestData userRequestData = new ThreeUserRequestData();
            userRequestData.apply(data, encrypt);
            return userRequestData;
        }

        public Builder add(String key, String value) {
            data.put(key, value);
            return this;
        }

        public Builder encrypt(boolean encrypt) {
            this.encrypt = encrypt;
            return this;
        }

    }

    /**
     * Each call appends to the builder that already holds appID, so a second call repeats every
     * field.
     */
    public RequestBody getPostRequestBody() {
        Set<Map.Entry<String, String>> entries = data.entrySet();
        if (encrypt) {
            JSONObject jsonObject = new JSONObject();
            try {
                for (Map.Entry<String, String> entry : entries) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
                jsonObject.put("phoneInfo", AppUtils.getPhoneInfo());
                // The session is read when the body is made, not at build time, and is added only
                // if it is non-empty.
                String session = SPUtils.getString("session", "");
                if (!TextUtils.isEmpty(SPUtils.getString("session", "")))
                    jsonObject.put("session", session);
                // only the parameter names are logged, the values may hold the session
                XLog.i(String.valueOf(jsonObject.names()));
                builder.add("param", SecurityUtils.encrypt(jsonObject.toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Example: a plain request with a=1 yields the fields appID and a=1; only the key is
            // logged.
            for (Map.Entry<String, String> entry : entries) {
                builder.add(entry.getKey(), entry.getValue());
                XLog.i(entry.getKey());
            }
        }
        return builder.build();
    }
}
