/*
 * Collects string content, its media type, url, tag, params, headers and an optional interceptor,
 * and in build passes them unchanged to MyPostStringRequest to produce the RequestCall. No value
 * is checked or defaulted here, so null content or a null media type reaches that request as is.
 * Setters return this typed as MyPostStringRequestBuilder, so a chain can still call content,
 * mediaType and interceptor.
 */
package com.mitano.ehealth.myokhttputils.request.builder;

import com.mitano.ehealth.myokhttputils.request.MyOkHttpRequestInterceptor;
import com.mitano.ehealth.myokhttputils.request.MyPostStringRequest;
import com.zhy.http.okhttp.builder.HasParamsable;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;

public class MyPostStringRequestBuilder extends OkHttpRequestBuilder implements HasInterceptor, HasParamsable {

    private MediaType mediaType;
    private String content;
    private MyOkHttpRequestInterceptor myOkHttpRequestInterceptor;


    @Override
    public RequestCall build()
    {
        // Arguments follow MyPostStringRequest's order: media type before content, then the
        // interceptor.
        return new MyPostStringRequest(url, tag, params, headers, mediaType, content, myOkHttpRequestInterceptor).build();
    }

    @Override
    public MyPostStringRequestBuilder interceptor(MyOkHttpRequestInterceptor myOkHttpRequestInterceptor) {
        this.myOkHttpRequestInterceptor = myOkHttpRequestInterceptor;
        return this;
    }

    public MyPostStringRequestBuilder content(String content)
    {
        this.content = content;
        return this;
    }

    public MyPostStringRequestBuilder mediaType(MediaType mediaType)
    {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    public MyPostStringRequestBuilder url(String url)
    {
        this.url = url;
        return this;
    }

    @Override
    public MyPostStringRequestBuilder tag(Object tag)
    {
        this.tag = tag;
        return this;
    }

    @Override
    public MyPostStringRequestBuilder headers(Map<String, String> headers)
    {
        // Stores the caller's map itself, so addHeader afterwards writes into it.
        this.headers = headers;
        return this;
    }

    @Override
    public MyPostStringRequestBuilder addHeader(String key, String val)
    {
        // Creates an insertion-ordered map on first use; putting the same key twice keeps only the
        // last value.
        if (this.headers == null)
        {
            headers = new LinkedHashMap<String, String>();
        }
        headers.put(key, val);
        return this;
    }


    @Override
    public MyPostStringRequestBuilder params(Map<String, String> params)
    {
        this.params = params;
        return this;
    }

    @Override
    public MyPostStringRequestBuilder addParams(String key, String val)
    {
        // As with headers: the LinkedHashMap is created on first use, and the last value wins for
        // a repeated key.
        if (this.params == null)
        {
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return this;
    }
}
