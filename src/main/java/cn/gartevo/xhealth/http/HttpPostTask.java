/*
 * Runs one HTTP POST on a background thread and reduces the JSON reply to a single status string
 * for its ResultCallback. doRequest builds the request from form fields, headers and an optional
 * preset entity, then records the status line. onPostExecute reads "status", falling back to
 * "resultcode", and passes the value to onSuccess; it calls onFailure when no 200 status was
 * recorded. Headers, the entity and the callback must be set before execute.
 */
package cn.gartevo.xhealth.http;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import cn.gartevo.xhealth.logging.LogUtil;

public final class HttpPostTask extends AsyncTask {
    private HashMap formFields = null;
    private HashMap headers = null;
    private ResultCallback callback = null;
    private StatusLine statusLine = null;
    private HttpException exception = new HttpException();
    private HttpParams params = null;
    private StringEntity entity = null;

    public HttpPostTask() {
        this.formFields = new HashMap();
        this.headers = new HashMap();
        this.entity = null;
        this.params = null;
        // The default callback does nothing, so a task run without setCallback completes silently.
        this.callback = new NoOpPostCallback(this);
    }

    @Override
    protected final Object doInBackground(Object... url) {
        // Only url[0] is used.
        return doRequest((String[]) url);
    }

    @Override
    protected final void onPostExecute(Object result) {
        String result1 = (String) result;
        super.onPostExecute(result1);
        // The raw body is logged before parsing, including on failure, when it is empty.
        LogUtil.log(result1);

        if (statusLine != null && statusLine.getStatusCode() == 200) {

            // Example: {"status":"success"} yields "success", and {"resultcode":0} yields "0". A
            // body that is not JSON, or that has neither key, yields "fail". onSuccess is called
            // in all of these cases.
            String res = "fail";
            try {
                JSONObject json = new JSONObject(result1);
                if(json.has("status")) {
                    res = json.getString("status");
                } else {
                    res = json.getInt("resultcode")+"";
                }
            } catch (JSONException e) {
            }
            callback.onSuccess(res);
        } else {
            callback.onFailure();
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    public final void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public final void addHeader(String header, String value) {
        this.headers.put(header, value);
    }

    public final void setEntity(StringEntity entity) {
        this.entity = entity;
    }

    private final String doRequest(String... url) {
        String body;
        HttpClient httpclient = url[0].contains("https") ? TlsSocketFactory.createHttpClient() : new DefaultHttpClient();

        HttpPost httppost = new HttpPost(url[0]);
        try {
            // Connection and read timeouts are both 5000 milliseconds; a timeout throws, is caught
            // below and ends in onFailure.
            BasicHttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, 5000);
            HttpConnectionParams.setSoTimeout(params, 5000);
            httppost.setParams(params);
            if(formFields.size() > 0) {
                ArrayList nameValuePairs = new ArrayList();
                for(String field : (Set<String>) formFields.keySet()){
                    nameValuePairs.add(new BasicNameValuePair(field, (String)formFields.get(field)));
                }
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
            }
            if(headers.size() > 0) {
                for(String header : (Set<String>) headers.keySet()){
                    httppost.setHeader(header, (String) headers.get(header));
                }
            }
            // A preset entity replaces any form body set above, because the request keeps only the
            // last entity given to it.
            if(entity != null) {
                httppost.setEntity(entity);
            }
            HttpResponse response = httpclient.execute(httppost);
            statusLine = response.getStatusLine();
            int resStatus = statusLine.getStatusCode();

            if (resStatus == 200) {
                HttpEntity entity1 = response.getEntity();
                body = new String(EntityUtils.toByteArray(entity1), "UTF-8");

            } else {
                exception = new HttpException((new StringBuilder("Server Error!,Code:")).append(statusLine.getStatusCode()).toString());
                body = "";
            }
        } catch (Exception e) {
            // Clearing the status line after any exception makes onPostExecute call onFailure,
            // even when a status had already been read.
            statusLine = null;
            exception = new HttpException(e.getMessage(), e.getCause());
            body = "";
        } finally {
            // The connection manager is shut down whether or not the request succeeded.
            httpclient.getConnectionManager().shutdown();
        }
        return body;
    }
}
