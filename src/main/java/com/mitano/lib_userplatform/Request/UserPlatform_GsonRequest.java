/*
 * Sends the map given to the constructor as the request parameters and turns the reply into an
 * instance of clazz. The body bytes are read as UTF-8 hex text and decrypted by AesUtils. Their
 * unicode escapes are then restored, the text is logged, and Gson parses it. Volley then hands the
 * bean to the listener.
 */
package com.mitano.lib_userplatform.Request;

import android.app.Activity;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.mitano.lib_userplatform.common.AesUtils;
import com.mitano.lib_userplatform.common.JsonUtils;
import com.mitano.lib_userplatform.common.LogInfo;
import com.mitano.lib_userplatform.common.UnicodeUtils;

import java.util.Map;

/**
 * 用户平台请求：以表单提交参数，返回内容解密、unicode解码后解析为指定的bean。
 */
public class UserPlatform_GsonRequest<T> extends Request<T> {

    /**
     * Used only as the Context passed to the decryption step.
     */
    private Activity mActivity;
    private Map<String, String> mParams;
    private Class<T> mClazz;
    private Response.Listener<T> mListener;

    public UserPlatform_GsonRequest(Activity activity, int method, String url, Map<String, String> params, Class<T> clazz,
                                    Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mActivity = activity;
        mParams = params;
        mClazz = clazz;
        mListener = listener;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley encodes this map as the form body for POST and PUT requests. A GET request sends
        // no body.
        return mParams;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String string = new String(response.data, "UTF-8");
            string = UnicodeUtils.decodeUnicode(AesUtils.Decrypt(string, mActivity));
            LogInfo.out("UserPlatform_GsonRequest " + getUrl() + " -> " + string);
            T bean = JsonUtils.parseBeanFromJson(string, mClazz);
            // A null from the parser, as for an empty reply, becomes a ParseError rather than a
            // null success.
            if (bean == null) {
                return Response.error(new ParseError(response));
            }
            return Response.success(bean, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Bad hex, a failed decryption, or any exception the parser does not catch itself ends
            // here, as a ParseError for the error listener.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // When the listener is null, the reply is dropped.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
