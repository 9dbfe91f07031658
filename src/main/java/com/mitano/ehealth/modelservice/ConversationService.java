/*
 * Client for a user's conversations. getServiceURL builds the list path
 * /users/{userId}/conversations or, given an id, the path of a single conversation, and get, close
 * and findAll send their requests with the service's interceptor. Responses pass BaseCallback's
 * status check and are parsed from JSON into one Conversation or a list of them.
 */
package com.mitano.ehealth.modelservice;

import com.mitano.ehealth.common.JsonUtils;
import com.mitano.ehealth.model.Conversation;
import com.mitano.ehealth.myokhttputils.MyOkHttpUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Response;

public class ConversationService extends BaseService {

	public ConversationService(String baseUrl) {
		super(baseUrl);
	}

	public ConversationService(String baseUrl, DefaultInterceptor defaultInterceptor) {
		super(baseUrl, defaultInterceptor);
	}

	public void get(int userId, long id, ConversationCallback callback) {
		String url = getServiceURL(userId, id);
		MyOkHttpUtils.myGet().interceptor(defaultInterceptor).url(url)
				.build().execute(callback);
	}

	public void close(int userId, long id, ConversationCallback callback) {
		String url = getServiceURL(userId, id);
		// Unlike get, this request is built with myPostString and carries action=close as a
		// parameter. The reply is parsed as a single Conversation, as for get.
		MyOkHttpUtils.myPostString().interceptor(defaultInterceptor).url(url)
				.addParams("action", "close")
				.build().execute(callback);
	}

	public void findAll(int userId, ListConversationCallback callback) {
		String url = getServiceURL(userId);
		MyOkHttpUtils.myGet().interceptor(defaultInterceptor).url(url)
				.build().execute(callback);
	}

	@Override
	protected String getServiceURL(int userId) {
		return baseUrl + "/users/" + userId + "/conversations";
	}

	@Override
	protected String getServiceURL(int userId, long conversationId) {
		return baseUrl + "/users/" + userId + "/conversations/" + conversationId;
	}

	public static abstract class ListConversationCallback extends BaseCallback<List<Conversation>> {

		@Override
		public List<Conversation> doParseNetworkResponse(Response response) throws IOException {
			String json = response.body().string();
			Conversation[] conversations = JsonUtils.parseBeanFromJson(json, Conversation[].class);

			// The result is a fixed-size list backed by the parsed array.
			return Arrays.asList(conversations);
		}
	}

	public static abstract class ConversationCallback extends BaseCallback<Conversation> {

		@Override
		public Conversation doParseNetworkResponse(Response response) throws IOException {
			String json = response.body().string();
			Conversation conversation = JsonUtils.parseBeanFromJson(json, Conversation.class);
			return conversation;
		}

	}
}
