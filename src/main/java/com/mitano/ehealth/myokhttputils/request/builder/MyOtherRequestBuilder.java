/*
 * Collects url, tag, params, headers, string content, media type and interceptor for a request
 * whose method is fixed at construction, and hands them all to MyOtherRequest in build. Each
 * setter returns this typed as MyOtherRequestBuilder, so a chain can still reach content and
 * mediaType.
 */
package com.mitano.ehealth.myokhttputils.request.builder;

import com.mitano.ehealth.myokhttputils.request.MyOkHttpRequestInterceptor;
import com.mitano.ehealth.myokhttputils.request.MyOtherRequest;
import com.zhy.http.okhttp.builder.HasParamsable;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;

public class MyOtherRequestBuilder extends OkHttpRequestBuilder implements HasInterceptor, HasParamsable {

    private MediaType mediaType;
    private String content;
    private String method;


    private MyOkHttpRequestInterceptor myOkHttpRequestInterceptor;


    /**
     * The name is stored as given and later compared exactly against PUT, DELETE, HEAD and PATCH.
     */
    public MyOtherRequestBuilder(String method)
    {
        this.method = method;
    }

    @Override
    public RequestCall build()
    {
        // Content has to be set before build, because MyOtherRequest refuses null content; a null
        // mediaType is defaulted there to UTF-8 plain text.
        return new MyOtherRequest(url, tag, params, headers, method, mediaType, content, myOkHttpRequestInterceptor).build();
    }

    @Override
    public MyOtherRequestBuilder interceptor(MyOkHttpRequestInterceptor myOkHttpRequestInterceptor) {
        this.myOkHttpRequestInterceptor = myOkHttpRequestInterceptor;
        return this;
    }

    public MyOtherRequestBuilder content(String content)
    {
        this.content = content;
        return this;
    }

    public MyOtherRequestBuilder mediaType(MediaType mediaType)
    {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    public MyOtherRequestBuilder url(String url)
    {
        this.url = url;
        return this;
    }

    @Override
    public MyOtherRequestBuilder tag(Object tag)
    {
        this.tag = tag;
        return this;
    }

    @Override
    public MyOtherRequestBuilder headers(Map<String, String> headers)
    {
        // The caller's map is stored by reference, so later addHeader calls write into that same
        // map.
        this.headers = headers;
        return this;
    }

    @Override
    public MyOtherRequestBuilder addHeader(String key, String val)
    {
        // The map is created on first use and keeps insertion order; adding an existing key
        // replaces its value, e.g. two addHeader("a", ...) calls leave only the second.
        if (this.headers == null)
        {
            headers = new LinkedHashMap<String, String>();
        }
        headers.put(key, val);
        return this;
    }

    @Override
    public MyOtherRequestBuilder params(Map<String, String> params)
    {
        // As with headers, the given map itself is kept, and later addParams calls modify it.
        this.params = params;
        return this;
    }

    @Override
    public MyOtherRequestBuilder addParams(String key, String val)
    {
        if (this.params == null)
        {
            params = new LinkedHashMap<String, String>();
        }
        params.put(key, val);
        return this;
    }

}
