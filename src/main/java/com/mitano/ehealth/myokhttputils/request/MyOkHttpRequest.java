package com.mitano.ehealth.myokhttputils.request;

import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.request.OkHttpRequest;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;

/**
 * A request whose interceptor may read the method, url, params, content and media type and add
 * headers before it is sent. The params always go into the url's query, whatever the method.
 */
public abstract class MyOkHttpRequest extends OkHttpRequest {

    private MyOkHttpRequestInterceptor myOkHttpRequestInterceptor;

    protected MyOkHttpRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, MyOkHttpRequestInterceptor myOkHttpRequestInterceptor) {
        super(url, tag, params, headers);
        this.myOkHttpRequestInterceptor = myOkHttpRequestInterceptor;
    }

    /**
     * Runs when the request is sent, so the subclass's own fields are set by the time the
     * interceptor reads them.
     */
    @Override
    public Request generateRequest(Callback callback) {
        if (params != null && !params.isEmpty()) {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                urlBuilder.addQueryParameter(param.getKey(), param.getValue());
            }
            url = urlBuilder.build().toString();
        }
        if (myOkHttpRequestInterceptor != null) {
            myOkHttpRequestInterceptor.wrap(this);
        }
        return super.generateRequest(callback);
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void appendHeader(String key, String value) {
        if (headers == null) {
            headers = new LinkedHashMap<String, String>();
        }
        headers.put(key, value);
    }

    public abstract byte[] getContent();

    public abstract MediaType getMediaType();

    public abstract String getMethod();
}
