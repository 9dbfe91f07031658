// Small working replacement of the okhttputils library (com.zhy, 2.4.1 behaviour), which no
// registry serves; written from the app's callers.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;

/**
 * A built request waiting to be sent; execute builds the okhttp3 request and enqueues it.
 */
public class RequestCall
{
    private final OkHttpRequest okHttpRequest;
    private Call call;

    public RequestCall(OkHttpRequest okHttpRequest)
    {
        this.okHttpRequest = okHttpRequest;
    }

    public Call getCall()
    {
        return call;
    }

    public <T> void execute(Callback<T> callback)
    {
        OkHttpUtils utils = OkHttpUtils.getInstance();
        call = utils.getOkHttpClient().newCall(okHttpRequest.generateRequest(callback));
        utils.execute(this, callback);
    }
}
