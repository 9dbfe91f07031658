/*
 * Collects request parameters through its Builder and turns them into a form body for the
 * RequestData overload of HttpClient.post. Building adds the stored session, if there is one, to
 * the parameters. getPostRequestBody serialises them as JSON. In encrypted mode it adds phoneInfo
 * and sends the encrypted JSON as one "param" field; otherwise the JSON text itself becomes a
 * field name.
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

public class RequestData {

    private boolean encrypt;
    private FormBody.Builder builder;
    private Map<String, Object> data;

    private void apply(Map<String, Object> data, boolean encrypt) {
        this.encrypt = encrypt;
        // The Builder's map is kept rather than copied, so the session also lands in the Builder's
        // map, and later add calls on that Builder still change this request.
        this.data = data;
        if (builder == null) {
            builder = new FormBody.Builder();
        }
        addDefaultParams();
    }

    private void addDefaultParams() {
        // Read at build time; an empty or missing session adds nothing, so the map then has no
        // session key.
        String session = SPUtils.getString("session", "");
        if (!TextUtils.isEmpty(SPUtils.getString("session", "")))
            data.put("session", session);
    }

    public static class Builder {
        private Map<String, Object> data = new HashMap<String, Object>();
        private boolean encrypt;

        public RequestData build() {
            RequestData userRequestData = new RequestData();
            userRequestData.apply(data, encrypt);
            return userRequestData;
        }

        public Builder add(String key, Object value) {
            data.put(key, value);
            return this;
        }

        public Builder encrypt(boolean encrypt) {
            this.encrypt = encrypt;
            return this;
        }

    }

    /**
     * Each call appends to the same FormBody.Builder, so a second call returns a body with every
     * field repeated.
     */
    public RequestBody getPostRequestBody() {
        Set<Map.Entry<String, Object>> entries = data.entrySet();
        if (encrypt) {
            JSONObject jsonObject = new JSONObject();
            try {
                for (Map.Entry<String, Object> entry : entries) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
                jsonObject.put("phoneInfo", AppUtils.getPhoneInfo());
                // only the parameter names are logged, the values may hold the session
                XLog.i(String.valueOf(jsonObject.names()));
                builder.add("param", SecurityUtils.encrypt(jsonObject.toString()));
            } catch (JSONException e) {
                // On JSONException only the trace is printed and no field is added, so the
                // returned body can be empty.
                e.printStackTrace();
            }
        } else {
            try {
                // Example: parameters a=1 and session s give one form field named
                // {"a":1,"session":"s"}, in the map's order, with an empty value and no phoneInfo.
                JSONObject jsonObject = new JSONObject();
                for (Map.Entry<String, Object> entry : entries) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
                XLog.i(String.valueOf(jsonObject.names()));
                // the whole JSON is sent as the name of a single form field
                builder.add(jsonObject.toString(), "");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return builder.build();
    }
}
