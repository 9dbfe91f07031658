/*
 * Builds a GET request with no body, so getContent and getMediaType return null and any reader of
 * those values must accept null.
 */
package com.mitano.ehealth.myokhttputils.request;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class MyGetRequest extends MyOkHttpRequest {
    public MyGetRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, MyOkHttpRequestInterceptor myOkHttpRequestInterceptor) {
        super(url, tag, params, headers , myOkHttpRequestInterceptor);
    }

    @Override
    protected RequestBody buildRequestBody() {
        return null;
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        // The requestBody argument is ignored; the inherited builder is switched to GET and built.
        return builder.get().build();
    }

    @Override
    public byte[] getContent() {
        return null;
    }

    @Override
    public MediaType getMediaType() {
        return null;
    }

    @Override
    public String getMethod() {
        return "GET";
    }
}
