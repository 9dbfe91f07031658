/*
 * Sends one file as the whole POST body. The constructor checks the file and fills in a default
 * media type. buildRequestBody wraps the file in an OkHttp body, and buildRequest puts that body
 * on the inherited builder as a POST. getContent rereads the same file into memory, so what it
 * returns matches what was sent as long as the file is not changed in between.
 */
package com.mitano.ehealth.myokhttputils.request;

import com.zhy.http.okhttp.utils.Exceptions;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.BufferedSource;
import okio.Okio;

/**
 * POST of a file as the raw body. A null mediaType falls back to application/octet-stream.
 */
public class MyPostFileRequest extends MyOkHttpRequest {

    private MediaType mediaType;
    private File file;

    public MyPostFileRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, MediaType mediaType, File file, MyOkHttpRequestInterceptor myOkHttpRequestInterceptor) {
        super(url, tag, params, headers, myOkHttpRequestInterceptor);
        this.mediaType = mediaType;
        this.file = file;
        if (this.file == null) {
            Exceptions.illegalArgument("the file can not be null !");
        }
        // Runs after the file check, so a caller that passes null gets application/octet-stream
        // both in the body and from getMediaType.
        if (this.mediaType == null) {
            this.mediaType = MediaType.parse("application/octet-stream");
        }
    }

    @Override
    protected RequestBody buildRequestBody() {
        return RequestBody.create(mediaType, file);
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        return builder.post(requestBody).build();
    }

    /**
     * The file's bytes, read for the signature; null when it cannot be read.
     */
    @Override
    public byte[] getContent() {
        // The whole file is read into one array on every call. try-with-resources closes the
        // source even when the read fails, and any IOException becomes a null result.
        try (BufferedSource source = Okio.buffer(Okio.source(file))) {
            return source.readByteArray();
        } catch (IOException e) {
            return null;
        }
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
