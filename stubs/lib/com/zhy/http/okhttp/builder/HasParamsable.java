// Small working replacement of the okhttputils library (com.zhy, 2.4.1 behaviour), which no
// registry serves; written from the app's callers.
package com.zhy.http.okhttp.builder;

import java.util.Map;

public interface HasParamsable
{
    OkHttpRequestBuilder params(Map<String, String> params);

    OkHttpRequestBuilder addParams(String key, String val);
}
