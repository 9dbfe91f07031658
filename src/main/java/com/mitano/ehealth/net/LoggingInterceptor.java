package com.mitano.ehealth.net;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request's method and url, and the answer's status and time taken. Bodies are not
 * logged: they may hold the session.
 */
public class LoggingInterceptor implements Interceptor {
    private static final String TAG = "HttpClient";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        Log.i(TAG, request.method() + " " + request.url());
        Response response = chain.proceed(request);
        Log.i(TAG, response.code() + " " + request.url() + " in " + (System.nanoTime() - start) / 1000000 + " ms");
        return response;
    }
}
