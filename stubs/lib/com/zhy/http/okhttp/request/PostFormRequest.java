// Small working replacement of the okhttputils library (com.zhy, 2.4.1 behaviour), which no
// registry serves; written from the app's callers.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.builder.PostFormBuilder.FileInput;

import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Without files the params go as application/x-www-form-urlencoded; with files the body is
 * multipart/form-data, params first, then each file under its key and filename, typed by the
 * filename's extension (application/octet-stream when it has none known).
 */
public class PostFormRequest extends OkHttpRequest
{
    private final List<FileInput> files;

    public PostFormRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, List<FileInput> files)
    {
        super(url, tag, params, headers);
        this.files = files;
    }

    @Override
    protected RequestBody buildRequestBody()
    {
        if (files == null || files.isEmpty())
        {
            FormBody.Builder formBuilder = new FormBody.Builder();
            if (params != null)
            {
                for (Map.Entry<String, String> param : params.entrySet())
                {
                    formBuilder.add(param.getKey(), param.getValue());
                }
            }
            return formBuilder.build();
        }
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null)
        {
            for (Map.Entry<String, String> param : params.entrySet())
            {
                multipartBuilder.addFormDataPart(param.getKey(), param.getValue());
            }
        }
        for (FileInput input : files)
        {
            String contentType = URLConnection.guessContentTypeFromName(input.filename);
            MediaType mediaType = MediaType.parse(contentType != null ? contentType : "application/octet-stream");
            multipartBuilder.addFormDataPart(input.key, input.filename, RequestBody.create(mediaType, input.file));
        }
        return multipartBuilder.build();
    }

    @Override
    protected Request buildRequest(RequestBody requestBody)
    {
        return builder.post(requestBody).build();
    }
}
