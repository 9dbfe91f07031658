// Small working replacement of the okhttputils library (com.zhy, 2.4.1 behaviour), which no
// registry serves; written from the app's callers. It hands the requests on to okhttp3.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Holds the OkHttpClient and runs the calls: the response is parsed on OkHttp's thread (every
 * status code reaches parseNetworkResponse), and onResponse/onError run on the main thread.
 */
public class OkHttpUtils
{
    private static volatile OkHttpUtils instance;

    private final OkHttpClient okHttpClient;
    private final Handler handler;

    public OkHttpUtils(OkHttpClient okHttpClient)
    {
        this.okHttpClient = okHttpClient != null ? okHttpClient : new OkHttpClient();
        this.handler = new Handler(Looper.getMainLooper());
    }

    public static OkHttpUtils getInstance()
    {
        if (instance == null)
        {
            synchronized (OkHttpUtils.class)
            {
                if (instance == null)
                {
                    instance = new OkHttpUtils(null);
                }
            }
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient()
    {
        return okHttpClient;
    }

    public static GetBuilder get()
    {
        return new GetBuilder();
    }

    public static PostFormBuilder post()
    {
        return new PostFormBuilder();
    }

    public <T> void execute(RequestCall requestCall, final Callback<T> callback)
    {
        requestCall.getCall().enqueue(new okhttp3.Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                sendFailResult(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response)
            {
                try
                {
                    T result = callback.parseNetworkResponse(response);
                    sendSuccessResult(result, callback);
                } catch (Exception e)
                {
                    sendFailResult(call, e, callback);
                } finally
                {
                    if (response.body() != null)
                    {
                        response.body().close();
                    }
                }
            }
        });
    }

    private void sendFailResult(final Call call, final Exception e, final Callback<?> callback)
    {
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // The library follows onError and onResponse with the callback's onAfter on the
                // main thread. This stub posts only onError here and onResponse below.
                callback.onError(call, e);
            }
        });
    }

    private <T> void sendSuccessResult(final T result, final Callback<T> callback)
    {
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                callback.onResponse(result);
            }
        });
    }
}
