/*
 * Sends a multipart POST to a fixed URL on an AsyncTask and parses the reply with Gson into
 * resultBean, which must be BaseResult or a subclass because the parsed object is cast. submit
 * checks the URL and the network first. The background task builds file parts for pair names
 * containing the marker string and UTF-8 text parts for the rest. The outcome arrives on the UI
 * thread as onSuccess with the parsed bean, or as onFail when there was no network or nothing was
 * parsed.
 */
package com.mitano.ehealth.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.mitano.ehealth.bean.BaseResult;
import com.mitano.lib_userplatform.common.NetUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 提交数据的帮助类——上传文件等
 * 
 */
public class UpFileUtil {

	private Context context;
	private String url;
	private List<NameValuePair> nameValuePairs;
	private UpLoadFileCallBack callBack;
	private String imageFileStreamMarkString = "";
	private Class<?> resultBean;

	public UpFileUtil(Context context, String url,
			List<NameValuePair> nameValuePairs,
			String imageFileStreamMarkString, Class<?> resultBean, UpLoadFileCallBack callBack) {
		this.context = context;
		this.url = url;
		this.nameValuePairs = nameValuePairs;
		this.callBack = callBack;
		this.imageFileStreamMarkString = imageFileStreamMarkString;
		this.resultBean = resultBean;
	}

	public void submit() {

		// A null or empty URL throws at once; with no network, onFail is called synchronously and
		// no task is started.
		if (url == null || "".equals(url)) {
			throw new IllegalArgumentException("please set URL");
		}
		if (NetUtil.isNetworkAvailable(context)) {
			new SubmitTask().execute(url);
		} else {
			if (callBack != null) {
				callBack.onFail();
			}
		}
	}

	private class SubmitTask extends AsyncTask<String, String, BaseResult> {

		@Override
		protected BaseResult doInBackground(String... params2) {
			BaseResult baseResultBean = null;
			HttpParams httpParams = new BasicHttpParams();
			httpParams.setParameter("charset", "UTF-8");
			// The client allows 10 s to connect and 20 s of socket inactivity; exceeding either
			// throws an IOException, which ends as onFail.
			HttpConnectionParams.setConnectionTimeout(httpParams, 10 * 1000);// 连接超时
			HttpConnectionParams.setSoTimeout(httpParams, 20 * 1000);// 请求超时

			HttpClient httpClient = new DefaultHttpClient(httpParams);
			HttpPost httpPost = new HttpPost(url);
			System.out.println(url);
			Log.e("M", url);
			httpPost.addHeader("charset", HTTP.UTF_8);

			try {
				MultipartEntity builder = new MultipartEntity();
				int size = nameValuePairs.size();
				for (int x=0; x<size;x++) {
					String name = nameValuePairs.get(x).getName();
					// Substring match: a pair whose name contains the marker is sent as a file
					// read from the path in its value, labeled image/jpeg whatever its real type.
					if (name.contains(imageFileStreamMarkString)) {
						System.out.println("ContainFile!!");
						LogInfo.out("add file name = "
								+ nameValuePairs.get(x).getName());
						LogInfo.out("add file path = "
								+ nameValuePairs.get(x).getValue());
						File file = new File(nameValuePairs.get(x).getValue());
						builder.addPart(nameValuePairs.get(x).getName(),
								new FileBody(file, "image/jpeg"));
					} else {
						builder.addPart(nameValuePairs.get(x).getName(),
								new StringBody(nameValuePairs.get(x).getValue(),
										Charset.forName("UTF-8")));
					}
				}

				httpPost.setEntity(builder);
				HttpResponse response = httpClient.execute(httpPost);
				LogInfo.out(
						"state code = "
								+ response.getStatusLine().getStatusCode());
				LogInfo.out("test : "
						+ response.getStatusLine().getStatusCode());
				// The status code is only logged, and the body is parsed whatever the code, so an
				// error body that Gson can map still reaches onSuccess.
				if (response.getStatusLine().getStatusCode() == 200) {

				} else {
					LogInfo.out("test : "
							+ response.getStatusLine().getStatusCode());
				}
				String strRet = EntityUtils.toString(response.getEntity(),
						HTTP.UTF_8);

				System.out.println("strRet : " + strRet);
				LogInfo.out("strRet : " + strRet);
				// Gson returns null for an empty body, and IOException or JsonSyntaxException are
				// caught below, so each of these cases leaves the result null.
				baseResultBean = (BaseResult) new Gson().fromJson(strRet, resultBean);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} finally {
				// Each task creates its own client, so its connection manager is shut down in
				// every outcome to release its sockets.
				httpClient.getConnectionManager().shutdown();
			}
			return baseResultBean;
		}

		@Override
		protected void onPostExecute(BaseResult result) {
			super.onPostExecute(result);
			Log.e("baseResultBean", result + "");
			if (result == null) {
				if (callBack != null) {
					callBack.onFail();
				}
			} else {
				if (callBack != null) {
					callBack.onSuccess(result);
				}
			}
		}
	}

	public interface UpLoadFileCallBack {
		public void onSuccess(BaseResult result);

		public void onFail();
	}

}
