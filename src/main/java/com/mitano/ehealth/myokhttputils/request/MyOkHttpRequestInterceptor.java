/*
 * Single-method hook that receives a MyOkHttpRequest through wrap.
 */
package com.mitano.ehealth.myokhttputils.request;

public interface MyOkHttpRequestInterceptor {
    public void wrap(MyOkHttpRequest myOkHttpRequest);
}
