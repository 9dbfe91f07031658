/*
 * Lets builders accept an interceptor; implementers narrow the return type to themselves, so a
 * call chain keeps access to their own setters.
 */
package com.mitano.ehealth.myokhttputils.request.builder;

import com.mitano.ehealth.myokhttputils.request.MyOkHttpRequestInterceptor;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;

public interface HasInterceptor {
    public OkHttpRequestBuilder interceptor(MyOkHttpRequestInterceptor myOkHttpRequestInterceptor);
}
