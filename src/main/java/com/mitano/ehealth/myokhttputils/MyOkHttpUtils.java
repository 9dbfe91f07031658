/*
 * Extends the OkHttpUtils client wrapper with static factories for request builders that can carry
 * a MyOkHttpRequestInterceptor. Each factory returns a fresh builder. The caller sets url, headers
 * and body on it, then build() turns it into a request object, and the returned RequestCall is
 * executed with a Callback. PUT, DELETE and PATCH share one builder type that is given the method
 * name up front.
 */
package com.mitano.ehealth.myokhttputils;

import com.mitano.ehealth.myokhttputils.request.builder.MyGetRequestBuilder;
import com.mitano.ehealth.myokhttputils.request.builder.MyOtherRequestBuilder;
import com.mitano.ehealth.myokhttputils.request.builder.MyPostFileRequestBuilder;
import com.mitano.ehealth.myokhttputils.request.builder.MyPostStringRequestBuilder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class MyOkHttpUtils extends OkHttpUtils
{

    /**
     * Hands the client to the superclass; the static factories below do not use this instance.
     */
    public MyOkHttpUtils(OkHttpClient client)
    {
        super(client);
    }

    public static MyGetRequestBuilder myGet()
    {
        return new MyGetRequestBuilder();
    }

    public static MyPostStringRequestBuilder myPostString()
    {
        return new MyPostStringRequestBuilder();
    }

    public static MyPostFileRequestBuilder myPostFile()
    {
        return new MyPostFileRequestBuilder();
    }

    /**
     * The method string passed here has to match what MyOtherRequest.buildRequest compares
     * against, and that comparison is case-sensitive equals.
     */
    public static MyOtherRequestBuilder myPut()
    {
        return new MyOtherRequestBuilder("PUT");
    }

    public static MyOtherRequestBuilder myDelete()
    {
        return new MyOtherRequestBuilder("DELETE");
    }

    public static MyOtherRequestBuilder myPatch()
    {
        return new MyOtherRequestBuilder("PATCH");
    }


    /**
     * This sample uses the inherited get() builder rather than myGet(), so no interceptor is
     * attached; it only prints the response body.
     */
    public static void main(String[] args) {
        MyOkHttpUtils.get().url("http://localhost:8080/users/2")
                .addHeader("x-ehealth-meta-apikey-type", "USER_ID")
                .addHeader("x-ehealth-meta-apikey", "2")
                .addHeader("x-ehealth-meta-signature", "ddd")
                .addHeader("x-ehealth-meta-guid", "123123")
                .build().execute(new Callback() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public Object parseNetworkResponse(Response response) throws Exception {
                // string() reads the whole body, and an OkHttp response body can be read once, so
                // nothing later can consume it again.
                System.out.println(response.body().string());
                return null;
            }

            @Override
            public void onResponse(Object response) {

            }
        });


    }
}
