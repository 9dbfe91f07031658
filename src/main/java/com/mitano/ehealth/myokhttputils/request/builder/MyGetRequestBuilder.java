/*
 * GET builder that adds interceptor support to the library GetBuilder; only build and interceptor
 * are overridden, and the other setters are inherited.
 */
package com.mitano.ehealth.myokhttputils.request.builder;

import com.mitano.ehealth.myokhttputils.request.MyGetRequest;
import com.mitano.ehealth.myokhttputils.request.MyOkHttpRequestInterceptor;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.request.RequestCall;

public class MyGetRequestBuilder extends GetBuilder implements HasInterceptor{


    private MyOkHttpRequestInterceptor myOkHttpRequestInterceptor;


    @Override
    public RequestCall build() {
        // Passes the inherited url, tag, params and headers plus the stored interceptor, which
        // stays null if interceptor was never called.
        return new MyGetRequest(url, tag, params, headers , myOkHttpRequestInterceptor).build();
    }

    @Override
    public MyGetRequestBuilder interceptor(MyOkHttpRequestInterceptor myOkHttpRequestInterceptor) {
        this.myOkHttpRequestInterceptor = myOkHttpRequestInterceptor;
        return this;
    }
}
