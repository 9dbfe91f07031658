/*
 * Sends a string as the POST body, with a media type that defaults to UTF-8 text; getContent
 * returns the same text as UTF-8 bytes.
 */
package com.mitano.ehealth.myokhttputils.request;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * POST of a string body. A null content sends an empty body (the callers that only send params
 * set none); a null mediaType falls back to text/plain with UTF-8.
 */
public class MyPostStringRequest extends MyOkHttpRequest {

    private MediaType mediaType;
    private String content;

    public MyPostStringRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, MediaType mediaType, String content, MyOkHttpRequestInterceptor myOkHttpRequestInterceptor) {
        super(url, tag, params, headers, myOkHttpRequestInterceptor);
        this.mediaType = mediaType;
        this.content = content;
        if (this.mediaType == null) {
            this.mediaType = MediaType.parse("text/plain;charset=UTF-8");
        }
    }

    @Override
    protected RequestBody buildRequestBody() {
        // A null content becomes an empty body here, while getContent returns null for it, so the
        // two differ in that case.
        return RequestBody.create(mediaType, content == null ? "" : content);
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        return builder.post(requestBody).build();
    }

    @Override
    public byte[] getContent() {
        byte[] byteContent = null;
        if (content != null) {
            try {
                // Always UTF-8, which matches the body's bytes under the default media type;
                // OkHttp encodes the body with the charset of the media type it is given. Every
                // Java platform must support UTF-8, so the catch below is not expected to run.
                byteContent = content.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {

            }
        }
        return byteContent;
    }

    @Override
    public MediaType getMediaType() {
        return mediaType;
    }

    @Override
    public String getMethod() {
        return "POST";
    }
}
