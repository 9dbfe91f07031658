/*
 * Collects a file, its media type, url, tag, params, headers and an optional interceptor, then in
 * build passes them to MyPostFileRequest, which produces the RequestCall. Setters only store
 * values and do no checks, so a missing file or media type reaches the request unchanged. Each
 * setter returns this as MyPostFileRequestBuilder, keeping file, mediaType and interceptor
 * reachable in a chain.
 */
package com.mitano.ehealth.myokhttputils.request.builder;

import com.mitano.ehealth.myokhttputils.request.MyOkHttpRequestInterceptor;
import com.mitano.ehealth.myokhttputils.request.MyPostFileRequest;
import com.zhy.http.okhttp.builder.HasParamsable;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;

public class MyPostFileRequestBuilder extends OkHttpRequestBuilder implements HasInterceptor,HasParamsable{

    private File file;
    private MediaType mediaType;
    private MyOkHttpRequestInterceptor myOkHttpRequestInterceptor;




    public MyPostFileRequestBuilder file(File file)
    {
        this.file = file;
        return this;
    }

    public MyPostFileRequestBuilder mediaType(MediaType mediaType)
    {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    public MyPostFileRequestBuilder interceptor(MyOkHttpRequestInterceptor myOkHttpRequestInterceptor) {
        this.myOkHttpRequestInterceptor = myOkHttpRequestInterceptor;
        return this;
    }

    @Override
    public MyPostFileRequestBuilder url(String url)
    {
        this.url = url;
        return this;
    }

    @Override
    public MyPostFileRequestBuilder tag(Object tag)
    {
        this.tag = tag;
        return this;
    }

    @Override
    public MyPostFileRequestBuilder headers(Map<String, String> headers)
    {
        // The given map is kept by reference, so a later addHeader adds to it.
        this.headers = headers;
        return this;
    }

    @Override
    public MyPostFileRequestBuilder addHeader(String key, String val)
    {
        // Created on first use as a LinkedHashMap so headers keep insertion order; a repeated key
        // overwrites its earlier value.
        if (this.headers == null)
        {
            headers = new LinkedHashMap<String, String>();
        }
        headers.put(key, val);
        return this;
    }

    @Override
    public RequestCall build() {
        // The interceptor is null unless interceptor was called.
        return new MyPostFileRequest(url, tag,  params, headers, mediaType, file, myOkHttpRequestInterceptor).build();
    }


    @Override
    public MyPostFileRequestBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public MyPostFileRequestBuilder addParams(String key, String val) {
        // Uses the same lazily created, insertion-ordered map as headers; addParams("a","1") then
        // addParams("a","2") leaves a=2.
        if (this.params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return this;
    }


}
