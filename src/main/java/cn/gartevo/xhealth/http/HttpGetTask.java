/*
 * Runs one HTTP GET on a background thread and reports the outcome to a ResultCallback on the UI
 * thread. doInBackground performs the request and records the status line; onPostExecute reads
 * that status to choose onSuccess with the body or onFailure. Headers and the callback must be set
 * before execute, because doRequest reads them on the worker thread.
 */
package cn.gartevo.xhealth.http;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public final class HttpGetTask extends AsyncTask {
    private HashMap headers = null;
    private ResultCallback callback = null;
    private StatusLine statusLine = null;
    private HttpException exception = new HttpException();

	public HttpGetTask() {
		this.headers = new HashMap();
		// The default callback does nothing, so a task run without setCallback completes silently.
		this.callback = new NoOpGetCallback(this);
	}

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
    
	@Override
	protected final Object doInBackground(Object... url) {
		// Only url[0] is used; any further arguments are ignored.
		return doRequest((String[]) url);
	}

    @Override
	protected final void onPostExecute(Object result) {
		String result1 = (String) result;
		super.onPostExecute(result1);
		// A null status line means the request threw; any status other than 200 also reports
		// failure.
		if (statusLine != null && statusLine.getStatusCode() == 200) {
			callback.onSuccess(result1);
		} else {
			callback.onFailure();
		}
	}

	public final void setCallback(ResultCallback callback) {
		this.callback = callback;
	}

	public final void addHeader(String header, String value) {
		this.headers.put(header, value);
	}

	private String doRequest(String... url) {
        // Any URL containing "https" anywhere gets the TLS-configured client.
        HttpClient httpclient = url[0].contains("https") ? TlsSocketFactory.createHttpClient() : new DefaultHttpClient();
        HttpGet httpget = new HttpGet(url[0]);
        String body = "";
		try {
			if(headers.size() > 0) {
				for(String header : (Set<String>) headers.keySet()) {
					httpget.setHeader(header, (String) headers.get(header));
				}
			}
			HttpResponse response = httpclient.execute(httpget);
            statusLine = response.getStatusLine();
            int resStatus = statusLine.getStatusCode();
            
			if (resStatus == 200) {
				HttpEntity entity = response.getEntity();
				body = new String(EntityUtils.toByteArray(entity), "UTF-8");
			} else {
				exception = new HttpException("Server Error!," + "Code:" + statusLine.getStatusCode());
			}
		} catch (Exception e) {
			// Clearing the status line after an exception makes onPostExecute report failure, even
			// if a 200 status had already been read.
			statusLine = null;
			exception = new HttpException(e.getMessage(), e.getCause());
		} finally {
			// The connection manager is shut down whether or not the request succeeded, so a
			// client is never reused.
			httpclient.getConnectionManager().shutdown();
		}
		return body;
	}
}
