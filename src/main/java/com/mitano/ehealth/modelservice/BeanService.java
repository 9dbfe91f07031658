/*
 * Client for a second set of endpoints that uses no interceptor. Its callbacks extend the library
 * Callback directly, so BaseCallback's status check does not apply to them. The GET methods use
 * REST-style paths under baseURL. The POST methods append an action name to baseURL, serialise a
 * request bean to JSON with JsonUtils and send it as a form parameter. Overloads that take files
 * send the JSON under "paras" and each file as its own form part. Every nested callback reads the
 * body once as a string and parses it into the matching bean.
 */
package com.mitano.ehealth.modelservice;

import com.mitano.ehealth.common.JsonUtils;
import com.mitano.ehealth.model.BannerInfo;
import com.mitano.ehealth.model.NewUserInfo;
import com.mitano.ehealth.modelservice.bean.BaseResult;
import com.mitano.ehealth.modelservice.bean.GetPhysicalList;
import com.mitano.ehealth.modelservice.bean.GetUserInfo;
import com.mitano.ehealth.modelservice.bean.RecordObject;
import com.mitano.ehealth.modelservice.bean.TagList;
import com.mitano.ehealth.modelservice.commitBean.CommitNewTagManager;
import com.mitano.ehealth.modelservice.commitBean.CommitRecord;
import com.mitano.ehealth.modelservice.commitBean.CommitSession;
import com.mitano.ehealth.modelservice.commitBean.CommitSuggestion;
import com.mitano.ehealth.modelservice.commitBean.ModifyPersonRecord;
import com.mitano.ehealth.modelservice.commitBean.ModifyRecord;
import com.mitano.ehealth.modelservice.commitBean.QueryPersonRecord;
import com.mitano.ehealth.modelservice.commitBean.QueryPhysicalList;
import com.mitano.ehealth.modelservice.commitBean.SaveMesureResult;
import com.mitano.ehealth.myokhttputils.MyOkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Response;

public class BeanService {

	private String baseURL;

	public BeanService(String baseURL) {
		this.baseURL = baseURL;
	}

	/*
	获取Banner 信息
	 */
	public void getBannerInfo(BannerInfoCallback callback) {
		String url = baseURL + "/banners/assess_top";

		MyOkHttpUtils.get().url(url)
				.build().execute(callback);
	}


	/*
	获取服务页Banner 信息
	 */
	public void getBannerServiceInfo(BannerInfoCallback callback) {
		String url = baseURL + "/banners/service_top";

		MyOkHttpUtils.get().url(url)
				.build().execute(callback);
	}

	/*
	 获取用户信息
	 */
	public void getUserInfo(String sessionId, NewUserInfoCallback callback) {
		String url = baseURL + "/users/session";

		// Sets the same four header names that DefaultInterceptor signs, but with fixed literal
		// values instead of a computed signature.
		MyOkHttpUtils.get().url(url)

				.addHeader("x-ehealth-meta-apikey-type","USER_ID")
				.addHeader("x-ehealth-meta-apikey","1")
				.addHeader("x-ehealth-meta-signature","1")
				.addHeader("x-ehealth-meta-guid","1")

				.addParams("sessionId",sessionId)
				.build().execute(callback);
	}



	/*
		修改血压、脉搏
	 */
	public void modifyHTNAndHRMeasurement(ModifyRecord modifyRecord, ModifyRecordCallback callback) {
		String url = baseURL + "modifyHTNAndHRMeasurement";

		String json = JsonUtils.bean2json(modifyRecord);


		// The whole JSON text becomes the name of a single form field with an empty value, so the
		// encoded body has the shape json= and not key=json.
		MyOkHttpUtils.post().url(url)
				.addParams(json,"")
				.build().execute(callback);
	}

	public void addHTNAndHRMeasurement(SaveMesureResult saveMesureResult, BaseResultCallback callback) {
		String url = baseURL + "addHTNAndHRMeasurement";

		String json = JsonUtils.bean2json(saveMesureResult);


		MyOkHttpUtils.post().url(url)
				.addParams(json,"")
				.build().execute(callback);
	}

	/*
		获取用户详细信息
	 */
	public void getUserInfoAndProfiles(QueryPersonRecord queryPersonRecord, RecordObjectCallback callback) {
		String url = baseURL + "getUserInfoAndProfiles";

		String json = JsonUtils.bean2json( queryPersonRecord);

		MyOkHttpUtils.post().url(url)
				.addParams(json,"")
				.build().execute(callback);
	}

	/*
		修改用户信息
	 */
	public void modifyUserInfo(ModifyPersonRecord modifyPersonRecord, BaseResultCallback callback) {
		String url = baseURL + "modifyUserInfo";

		String json = JsonUtils.bean2json(modifyPersonRecord);

		MyOkHttpUtils.post().url(url)
				.addParams(json,"")
				.build().execute(callback);
	}

	/**
	 * The file must be non-null because getName is called on it. The JSON goes under "paras" and
	 * the file goes under the part name "userHeadURL" with its own file name.
	 */
	public void modifyUserInfo(ModifyPersonRecord modifyPersonRecord, File file, BaseResultCallback callback) {
		String url = baseURL + "modifyUserInfo";

		String json = JsonUtils.bean2json(modifyPersonRecord);

		MyOkHttpUtils.post().url(url)
				.addParams("paras",json)
				.addFile("userHeadURL",file.getName(),file)
				.build().execute(callback);
	}

	/*
		修改用户标签
	 */
	public void updateUserLabel(CommitNewTagManager commitNewTagManager, BaseResultCallback callback) {
		String url = baseURL + "updateUserLabel";

		String json = JsonUtils.bean2json(commitNewTagManager);

		MyOkHttpUtils.post().url(url)
				.addParams(json,"")
				.build().execute(callback);
	}


	/*
		添加病历
	 */
	public void addUserProfile(CommitRecord commitRecord, BaseResultCallback callback) {
		String url = baseURL + "addUserProfile";

		String json = JsonUtils.bean2json(commitRecord);

		MyOkHttpUtils.post().url(url)
				.addParams(json,"")
				.build().execute(callback);
	}
	
	public void addUserProfile(CommitRecord commitRecord, List<File> files, BaseResultCallback callback) {
		// Only null falls back to the plain form post. An empty list still takes the file path and
		// sends just "paras", while modifyUserProfile also treats an empty list as no files.
		if(files == null) {
			addUserProfile(commitRecord, callback);
			return;
		}
		
		String url = baseURL + "addUserProfile";

		String json = JsonUtils.bean2json(commitRecord);

		PostFormBuilder postFormBuilder = MyOkHttpUtils.post().url(url).addParams("paras",json);
		
		int index = 0;
		for(File file : files){
			// Parts are named profiles0, profiles1 and so on, and the index is also sent as the
			// file name. The third file goes as part "profiles2" with file name "2", so the real
			// file name is not sent.
			postFormBuilder.addFile("profiles" + index, String.valueOf(index), file);
			index++;
		}
		postFormBuilder.build().execute(callback);
	}


	/*
		添加建议
	 */
	public void addUserSuggestion(CommitSuggestion commitSuggestion, BaseResultCallback callback) {
		String url = baseURL + "addUserSuggestion";

		String json = JsonUtils.bean2json(commitSuggestion);

		MyOkHttpUtils.post().url(url)
				.addParams(json,"")
				.build().execute(callback);
	}


	/*
		获取标签
	 */
	public void getMeasurementLabels(CommitSession commitSession, TagListCallback callback) {
		String url = baseURL + "getMeasurementLabels";

		String json = JsonUtils.bean2json( commitSession);

		MyOkHttpUtils.post().url(url)
				.addParams(json,"")
				.build().execute(callback);
	}


	/*
		修改用户病历
	 */
	public void modifyUserProfile(CommitRecord commitRecord, BaseResultCallback callback) {
		String url = baseURL + "modifyUserProfile";

		String json = JsonUtils.bean2json( commitRecord);

		MyOkHttpUtils.post().url(url)
				.addParams(json,"")
				.build().execute(callback);
	}
	
	public void modifyUserProfile(CommitRecord commitRecord, List<File> files, BaseResultCallback callback) {
		// Both null and an empty list fall back to the JSON-only overload.
		if(files == null || files.size() == 0) {
			modifyUserProfile(commitRecord, callback);
			return;
		}

		String url = baseURL + "modifyUserProfile";

		String json = JsonUtils.bean2json(commitRecord);

		PostFormBuilder builder = MyOkHttpUtils.post().url(url).addParams("paras",json);
		for(int i = 0; i < files.size(); i ++){
			// Uses the same naming as addUserProfile: part "profiles" + i, with i as the file
			// name.
			builder.addFile("profiles" + i, String.valueOf(i), files.get(i));
		}
		builder.build().execute(callback);
	}

	/*
		 获取用户信息
	 */
	public void getUserInfo(CommitSession commitSession, GetUserInfoCallback callback) {
		// This overload is chosen over getUserInfo(String, …) by argument type. It posts the
		// session bean to the getUserInfo action instead of querying /users/session.
		String url = baseURL + "getUserInfo";

		String json = JsonUtils.bean2json( commitSession);

		MyOkHttpUtils.post().url(url)
				.addParams(json,"")
				.build().execute(callback);
	}


	/*
		 获取历史记录
	 */
	public void getHistoryHTNAndHRMeasurement(QueryPhysicalList queryPhysicalList, GetPhysicalListCallback callback) {
		String url = baseURL + "getHistoryHTNAndHRMeasurement";

		String json = JsonUtils.bean2json(queryPhysicalList);

		MyOkHttpUtils.post().url(url)
				.addParams(json,"")
				.build().execute(callback);
	}




	public static abstract class BannerInfoCallback extends Callback<List<BannerInfo>> {
		@Override
		public List<BannerInfo> parseNetworkResponse(Response response) throws IOException {
			String json = response.body().string();
			BannerInfo[] bannerInfos = JsonUtils.parseBeanFromJson(json, BannerInfo[].class);
			// The result is a fixed-size list backed by the parsed array.
			return Arrays.asList(bannerInfos);
		}
	}


	public static abstract class NewUserInfoCallback extends Callback<NewUserInfo> {
		@Override
		public NewUserInfo parseNetworkResponse(Response response) throws IOException {
			String json = response.body().string();
			NewUserInfo friendInfos = JsonUtils.parseBeanFromJson(json, NewUserInfo.class);

			return friendInfos;
		}
	}


	public static abstract class GetPhysicalListCallback extends Callback<GetPhysicalList> {
		@Override
		public GetPhysicalList parseNetworkResponse(Response response) throws IOException {
			String json = response.body().string();
			GetPhysicalList getPhysicalList = JsonUtils.parseBeanFromJson(json, GetPhysicalList.class);

			return getPhysicalList;
		}
	}



	public static abstract class GetUserInfoCallback extends Callback<GetUserInfo> {
		@Override
		public GetUserInfo parseNetworkResponse(Response response) throws IOException {
			String json = response.body().string();
			GetUserInfo getUserInfo = JsonUtils.parseBeanFromJson(json, GetUserInfo.class);

			return getUserInfo;
		}
	}



	public static abstract class TagListCallback extends Callback<TagList> {
		@Override
		public TagList parseNetworkResponse(Response response) throws IOException {
			String json = response.body().string();
			TagList tagList = JsonUtils.parseBeanFromJson(json, TagList.class);

			return tagList;
		}
	}


	public static abstract class RecordObjectCallback extends Callback<RecordObject> {
		@Override
		public RecordObject parseNetworkResponse(Response response) throws IOException {
			String json = response.body().string();
			RecordObject recordObject = JsonUtils.parseBeanFromJson(json, RecordObject.class);

			return recordObject;
		}
	}



	public static abstract class BaseResultCallback extends Callback<BaseResult> {
		@Override
		public BaseResult parseNetworkResponse(Response response) throws IOException {
			String json = response.body().string();
			// Shared by most add and modify calls, which get back only a generic BaseResult.
			BaseResult baseResult = JsonUtils.parseBeanFromJson(json, BaseResult.class);

			return baseResult;
		}
	}


	public static abstract class ModifyRecordCallback extends Callback<ModifyRecord> {
		@Override
		public ModifyRecord parseNetworkResponse(Response response) throws IOException {
			String json = response.body().string();
			// The reply is parsed into ModifyRecord, the same type that modifyHTNAndHRMeasurement
			// sends.
			ModifyRecord baseResult = JsonUtils.parseBeanFromJson(json, ModifyRecord.class);

			return baseResult;
		}
	}

}
