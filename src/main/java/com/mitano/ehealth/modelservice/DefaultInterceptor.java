/*
 * Signs each outgoing request. wrap reads the request's method, URL path, content type, parameters
 * and body. It builds a RestfulToken from these plus the key type, the API key and a millisecond
 * timestamp used as GUID. It hashes the token's signature content with a salt through
 * ToolDigest.md5Signature, then appends four x-ehealth-meta headers carrying the key type, key,
 * GUID and signature.
 */
package com.mitano.ehealth.modelservice;

import com.mitano.ehealth.common.ToolDigest;
import com.mitano.ehealth.myokhttputils.request.MyOkHttpRequest;
import com.mitano.ehealth.myokhttputils.request.MyOkHttpRequestInterceptor;

import java.util.Date;
import java.util.Map;

import okhttp3.MediaType;

public class DefaultInterceptor implements MyOkHttpRequestInterceptor {
    public static final String DEFALT_SALT = "YOUR_SIGNATURE_SALT";
    public static final String X_EHEALTH_META_APIKEY_HEADER = "x-ehealth-meta-apikey";
    public static final String X_EHEALTH_META_APIKEY_TYPE_HEADER = "x-ehealth-meta-apikey-type";
    public static final String X_EHEALTH_META_SIGNATURE_HEADER = "x-ehealth-meta-signature";
    public static final String X_EHEALTH_META_GUID_HEADER = "x-ehealth-meta-guid";

    private String apiKey;
    private String keyType;
    private String baseUrl;

    public DefaultInterceptor(String baseUrl, String keyType, String apiKey) {
        this.baseUrl = baseUrl;
        this.keyType = keyType;
        this.apiKey = apiKey;
    }

    @Override
    public void wrap(MyOkHttpRequest myOkHttpRequest) {
        String method = myOkHttpRequest.getMethod();
        String url = myOkHttpRequest.getUrl();
        String contentType = "";
        MediaType mediaType = myOkHttpRequest.getMediaType();
        // Without a media type the content type used for signing stays the empty string.
        if (mediaType != null) contentType = mediaType.toString();
        Map<String, String> params = myOkHttpRequest.getParams();
        byte[] bodyData = myOkHttpRequest.getContent();
        // The GUID is the current epoch time in milliseconds as decimal text, so two requests
        // wrapped in the same millisecond get the same GUID.
        String GUID = String.valueOf((new Date()).getTime());

        RestfulToken restfulToken = new RestfulToken(method,
                getURI(url),
                contentType,
                keyType,
                apiKey,
                GUID,
                params,
                bodyData);
        // The keyType, apiKey and GUID that go into the token are the same values appended as
        // headers below.
        String clientSignature = getSignature(restfulToken.getSignatureContent());

        myOkHttpRequest.appendHeader(X_EHEALTH_META_APIKEY_TYPE_HEADER, keyType);
        myOkHttpRequest.appendHeader(X_EHEALTH_META_APIKEY_HEADER, apiKey);
        myOkHttpRequest.appendHeader(X_EHEALTH_META_GUID_HEADER, GUID);
        myOkHttpRequest.appendHeader(X_EHEALTH_META_SIGNATURE_HEADER, clientSignature);

    }


    private String getURI(String url) {
        String uri = null;
        int protocolIndex = url.indexOf("http://");
        if (protocolIndex == -1) {
            protocolIndex = url.indexOf("https://");
        }

        if (protocolIndex != -1) {
            int uriStartIndex = url.indexOf("/", protocolIndex + 8);
            if (uriStartIndex != -1) {
                uri = url.substring(uriStartIndex);
            }
        }

        return uri;
    }

    private String getSignature(String signatureContent) {
        return ToolDigest.md5Signature(DEFALT_SALT, signatureContent);
    }

}
