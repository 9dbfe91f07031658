package com.mitano.library.Request;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 以{@link JSONObject}形式响应结果的
 * {@link Request}类<br>
 */
public class JsonObjectRequest extends Request<JSONObject> {

    private Map<String,String>  mMap;
    private Response.Listener<JSONObject> mListener;

    /**
     * Creates a new request with the given method.
     *
     * @param method the request {@link Method} to use
     * @param url URL to fetch the JSON at
     * @param listener Listener to receive the JSON response
     * @param errorListener Error listener, or null to ignore errors
     * @param map 参数
     */
    public JsonObjectRequest(int method, String url,
                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,Map map) {
        super(method, url, errorListener);
        // Volley retry policy: 10 s timeout, one retry, backoff 1.0. The timeout grows by itself
        // times the multiplier, so the retry waits 20 s.
        setRetryPolicy(new
                DefaultRetryPolicy(10*1000, 1, 1.0f));
        mListener = listener;
        this.mMap=map;

    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley form-encodes this map as the body for POST and PUT. The caller's map is returned
        // as is.
        return mMap;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response<JSONObject> result;
        try {
            // The body is always decoded as UTF-8, whatever charset the headers give. A reply that
            // is not a JSON object, such as an array, becomes a ParseError.
            String jsonString =
                    new String(response.data,
                            "UTF-8");
            result = Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JSONException je) {
            result = Response.error(new ParseError(je));
        }
        return result;    }




    @Override
    protected void deliverResponse(JSONObject response) {
        // Volley delivers this on the main thread.
        mListener.onResponse(response);
    }
}
