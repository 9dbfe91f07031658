/*
 * Sends form POSTs asynchronously through one shared OkHttp client and turns each reply into a
 * single Callback call, handed over through AppUtils.post. The body is read on OkHttp's callback
 * thread and parsed inside the posted Runnable. The first overload expects an encrypted reply with
 * a top-level state of "0". The other two expect plain JSON whose nested "s" object has state "1".
 * The HTTP status code is never checked, so any reply body goes through the same parsing.
 */
package com.mitano.ehealth.net;

import android.text.TextUtils;

import com.mitano.ehealth.log.XLog;
import com.mitano.ehealth.utils.AppUtils;
import com.mitano.ehealth.utils.EncodeUtils;
import com.mitano.ehealth.utils.SecurityUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpClient {
    private static HttpClient httpClient;

    /**
     * Static, so every HttpClient and every caller of getClient share it, along with its
     * connection pool and LoggingInterceptor.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new LoggingInterceptor()).build();

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two racing
     * threads from each creating one.
     */
    public static HttpClient getInstance() {
        if (httpClient == null) {
            synchronized (HttpClient.class) {
                if (httpClient == null)
                    httpClient = new HttpClient();
            }
        }
        return httpClient;
    }

    public OkHttpClient getClient() {
        return client;
    }

    /**
     * Pairs with UserRequestData. Network errors, empty bodies and any exception while decoding
     * all end in onFailure with a fixed busy message.
     */
    public void post(String url, final UserRequestData userRequestData,
                     final Callback callback) {
        Request request = new Request.Builder().url(url)
                .post(userRequestData.getPostRequestBody()).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e("request failure",e);
                AppUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure("服务器繁忙");
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                // string() consumes the body, so it is read once here on the OkHttp thread, and
                // only the resulting string reaches the Runnable.
                final String data = response.body().string();
                if (!TextUtils.isEmpty(data)) {
                    XLog.i(data);
                    AppUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Decrypts first, then passes the text through
                                // EncodeUtils.decodeUnicode; onSuccess receives this decoded text,
                                // not the raw body.
                                String result = SecurityUtils.decrypt(data);
                                result = EncodeUtils.decodeUnicode(result);
                                XLog.i(result);
                                JSONObject json = new JSONObject(result);
                                String state = json.getString("state");
                                // Example: {"state":"0",...} reaches onSuccess;
                                // {"state":"2","message":"m"} calls onFailure("m"); a failure
                                // reply with no message throws and ends in the catch below.
                                if ("0".equals(state)) {
                                    callback.onSuccess(result);
                                } else {
                                    callback.onFailure(json.getString("message"));
                                }
                            } catch (Exception e) {
                                // The catch takes any Exception, so a decryption failure, or an
                                // exception thrown by onSuccess itself, also ends in onFailure.
                                e.printStackTrace();
                                XLog.e("request failure",e);
                                callback.onFailure("服务器繁忙！");
                            }
                        }
                    });
                } else {
                    AppUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure("服务器繁忙！");
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns the enqueued Call so the caller can cancel it; OkHttp then reports an IOException,
     * which goes to onFailure like any network error.
     */
    public Call post(String url, RequestData requestData, final Callback callback) {
        Request request = new Request.Builder().url(url).post(requestData.getPostRequestBody()).build();
        Call call=client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure("服务器繁忙");
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String data = response.body().string();
                XLog.i(data);
                AppUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // There is no empty-body check here; an empty string fails in the
                            // JSONObject constructor and reaches onFailure through the catch.
                            JSONObject jsonObject = new JSONObject(data);
                            JSONObject json = jsonObject.getJSONObject("s");
                            String state = json.getString("state");
                            // Example: a reply containing {"s":{"state":"1"}} passes the whole raw
                            // string to onSuccess, which reads its own fields;
                            // {"s":{"state":"0","message":"m"}} calls onFailure("m").
                            if ("1".equals(state)) {
                                callback.onSuccess(data);
                            } else {
                                callback.onFailure(json.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onFailure("服务器繁忙");
                        }
                    }
                });

            }
        });

        return call;
    }
    /**
     * Handles the reply the same way as the RequestData overload, but for a body the caller built,
     * so no appID or session is added here. The Call is not returned.
     */
    public void post(String url,RequestBody body,final Callback callback){
        Request request = new Request.Builder().url(url).post(body).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e("request failure",e);
                AppUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure("服务器繁忙");
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String data = response.body().string();
                XLog.i(data);
                AppUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            JSONObject json = jsonObject.getJSONObject("s");
                            String state = json.getString("state");
                            if ("1".equals(state)) {
                                callback.onSuccess(data);
                            } else {
                                callback.onFailure(json.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onFailure("服务器繁忙");
                        }
                    }
                });

            }
        });
    }
}
