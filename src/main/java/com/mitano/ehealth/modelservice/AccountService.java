/*
 * Wraps the account endpoints of the REST server. Each public method builds a URL from the
 * inherited baseUrl, sends a GET or DELETE through MyOkHttpUtils with the service's
 * defaultInterceptor, and hands the caller's callback to execute. That interceptor is null if the
 * one-argument constructor was used and none was set later. The nested callbacks run after
 * BaseCallback's status check, read the body once as a string and parse it as JSON through
 * JsonUtils; IntegerCallback instead parses plain integer text. comeOnline, sync and getAllLabels
 * all start from the per-user path built by getServiceURL(userId).
 */
package com.mitano.ehealth.modelservice;

import com.mitano.ehealth.common.JsonUtils;
import com.mitano.ehealth.model.AppVersion;
import com.mitano.ehealth.model.ClientServerDiffData;
import com.mitano.ehealth.model.NewUserInfo;
import com.mitano.ehealth.modelservice.bean.Label;
import com.mitano.ehealth.myokhttputils.MyOkHttpUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Response;

public class AccountService extends BaseService {


	public AccountService(String baseUrl) {
		super(baseUrl);
	}

	public AccountService(String baseUrl, DefaultInterceptor defaultInterceptor) {
		super(baseUrl, defaultInterceptor);
	}

	public void getUpdata(AppVersionCallback callback) {
		// Only the Android release is requested, through the fixed os=android parameter;
		// AppVersionCallback parses the reply.
		String url = baseUrl + "/versions/latest";
		MyOkHttpUtils.myGet().interceptor(defaultInterceptor).url(url)
				.addParams("os","android")
				.build().execute(callback);
	}

	public void getUserInfo(String session, NewUserInfoCallback callback) {
		String url = baseUrl + "/users/session";
		MyOkHttpUtils.myGet().interceptor(defaultInterceptor).url(url)
				.addParams("sessionId", session)
				.build().execute(callback);
	}
	
	public void fetchAccountId(IntegerCallback callback) {
		String url = baseUrl + "/users";
		MyOkHttpUtils.myGet().interceptor(defaultInterceptor).url(url)
				.build().execute(callback);
	}
	
	public void comeOnline(int userId, String xmppJID, VoidCallback callback) {
		// Sends a GET to /users/{userId} with action=come_online, passing the xmppJID argument as
		// the requestId parameter.
		String url = getServiceURL(userId);
		MyOkHttpUtils.myGet().interceptor(defaultInterceptor).url(url)
					.addParams("action", "come_online")
				.addParams("requestId", xmppJID)
				.build().execute(callback);
	}
	
	public void sync(int userId, long updatePoint, ClientServerDiffDataCallback callback) {
		// updatePoint goes out as decimal text, so 1500 becomes updatePoint=1500; the reply is
		// parsed as a ClientServerDiffData.
		String url = getServiceURL(userId);
		MyOkHttpUtils.myGet().interceptor(defaultInterceptor).url(url)
				.addParams("action", "sync")
				.addParams("updatePoint", String.valueOf(updatePoint))
				.build()
				.execute(callback);
	}
	
	public void getAllLabels(int userId, ListLabelCallback callback) {
		String url = getServiceURL(userId) + "/labels";
		MyOkHttpUtils.myGet().interceptor(defaultInterceptor).url(url)
				.build().execute(callback);
	}


	public void deleteUserProfile(int userId, int proId,VoidCallback callback){

		// Builds /users/{userId}/profiles/{proId} and sends it as a DELETE with a fixed body
		// string; VoidCallback hands the raw Response back to the caller.
		String url = baseUrl + "/users/"+userId+"/profiles/"+proId;

		MyOkHttpUtils.myDelete().interceptor(defaultInterceptor).url(url).content("123123").build().execute(callback);
	}
	public void deletePhy(int userId, int proId,VoidCallback callback){

		// Same as deleteUserProfile, but the target path is /users/{userId}/measures/{proId}.
		String url = baseUrl + "/users/"+userId+"/measures/"+proId;

		MyOkHttpUtils.myDelete().interceptor(defaultInterceptor).url(url).content("123123").build().execute(callback);
	}
	
	

	public static abstract class AppVersionCallback extends BaseCallback<AppVersion> {
		@Override
		public AppVersion doParseNetworkResponse(Response response) throws IOException {
			// string() consumes the response body, so it can be read only once per response.
			String json = response.body().string();
			AppVersion friendInfos = JsonUtils.parseBeanFromJson(json, AppVersion.class);
			return friendInfos;
		}
	}


	public static abstract class NewUserInfoCallback extends BaseCallback<NewUserInfo> {
		@Override
		public NewUserInfo doParseNetworkResponse(Response response) throws IOException {
			String json = response.body().string();
			NewUserInfo friendInfos = JsonUtils.parseBeanFromJson(json, NewUserInfo.class);
			return friendInfos;
		}
	}


	public static abstract class IntegerCallback extends BaseCallback<Integer> {
		@Override
		public Integer doParseNetworkResponse(Response response) throws IOException {
			String data = response.body().string();
			// The body must be bare integer text. Integer.parseInt does no trimming, so "42"
			// parses, while "42\n" or a JSON object throws NumberFormatException.
			return Integer.parseInt(data);
		}
	}
	
	public static abstract class ClientServerDiffDataCallback extends BaseCallback<ClientServerDiffData> {
		@Override
		public ClientServerDiffData doParseNetworkResponse(Response response) throws IOException {
			String json = response.body().string();
			ClientServerDiffData clientServerDiffData = JsonUtils.parseBeanFromJson(json, ClientServerDiffData.class);
			return clientServerDiffData;
		}
	}
	
	public static abstract class ListLabelCallback extends BaseCallback<List<Label>> {
		@Override
		public List<Label> doParseNetworkResponse(Response response) throws IOException {
			String json = response.body().string();
			Label[] labels = JsonUtils.parseBeanFromJson(json, Label[].class);
			// Arrays.asList returns a fixed-size list backed by the parsed array, so add or remove
			// on it throws UnsupportedOperationException.
			return Arrays.asList(labels);
		}
	}

	@Override
	protected String getServiceURL(int userId) {
		// This shared per-user prefix is the full URL for comeOnline and sync; getAllLabels
		// appends /labels to it.
		return baseUrl + "/users/" + userId;
	}

	@Override
	protected String getServiceURL(int userId, long entityId) {
		return null;
	}
	
}
