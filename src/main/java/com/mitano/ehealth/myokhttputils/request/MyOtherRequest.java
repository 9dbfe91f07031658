/*
 * Builds PUT, DELETE, HEAD and PATCH requests from a string body. The constructor rejects null
 * content and defaults a missing media type to UTF-8 plain text. buildRequestBody then turns
 * non-empty content into a body, and buildRequest picks the builder call by comparing the method
 * name. The getters expose the method, media type and UTF-8 content bytes to code that holds the
 * request as a MyOkHttpRequest, such as an interceptor's wrap.
 */
package com.mitano.ehealth.myokhttputils.request;

import android.text.TextUtils;

import com.zhy.http.okhttp.utils.Exceptions;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.internal.http.HttpMethod;

public class MyOtherRequest extends MyOkHttpRequest {

    private String method;
    private MediaType mediaType;
    private String content;


    public MyOtherRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, String method, MediaType mediaType, String content, MyOkHttpRequestInterceptor myOkHttpRequestInterceptor) {
        super(url, tag, params, headers , myOkHttpRequestInterceptor);
        this.method = method;
        this.mediaType = mediaType;
        this.content = content;
        // Null content is refused here, but an empty string passes and is judged later in
        // buildRequestBody.
        if (this.content == null) {
            Exceptions.illegalArgument("the content can not be null !");
        }
        if (this.mediaType == null) {
            this.mediaType = MediaType.parse("text/plain;charset=UTF-8");
        }
    }


    @Override
    protected RequestBody buildRequestBody() {

        // HttpMethod.requiresRequestBody is true for PUT and PATCH, so empty content with either
        // is refused; with DELETE or HEAD, empty content just means no body.
        if (TextUtils.isEmpty(content) && HttpMethod.requiresRequestBody(method)) {
            Exceptions.illegalArgument("requestBody and content can not be null in method:" + method);
        }
        RequestBody requestBody = null;
        // Example: DELETE with content "" leaves the body null here, and buildRequest then calls
        // the bodyless delete().
        if (!TextUtils.isEmpty(content)) {
            if (mediaType == null) mediaType = MediaType.parse("text/plain;charset=UTF-8");
            requestBody = RequestBody.create(mediaType, content);
        }

        return requestBody;
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        // Matching is exact and case-sensitive, so a method such as "put" or "OPTIONS" falls
        // through every branch and no method is set on the builder before build.
        if (method.equals("PUT")) {
            builder.put(requestBody);
        } else if (method.equals("DELETE")) {
            if (requestBody == null) builder.delete();
            else builder.delete(requestBody);
        } else if (method.equals("HEAD")) {
            // HEAD takes no body, so any body built from content is dropped.
            builder.head();
        } else if (method.equals("PATCH")) {
            builder.patch(requestBody);
        }

        return builder.build();
    }



    @Override
    public byte[] getContent() {
        byte[] byteContent = null;
        if (content != null) {
            try {
                // UTF-8 is a charset every JVM must support, so the catch below is not expected to
                // run; null content gives a null result.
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
        return method;
    }
}
