/*
 * Fetches the user's messages from the server, either singly by uuid, as a batch by a list of
 * uuids, or all at once. Each call targets the same /users/{userId}/messages collection URL with
 * the inherited defaultInterceptor, and the nested callbacks parse the reply as one Message or a
 * JSON array of them.
 */
package com.mitano.ehealth.modelservice;

import com.mitano.ehealth.common.JsonUtils;
import com.mitano.ehealth.model.Message;
import com.mitano.ehealth.myokhttputils.MyOkHttpUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Response;

public class MessageService extends BaseService {
    public MessageService(String baseURL) {
        super(baseURL);

    }
    public MessageService(String baseURL, DefaultInterceptor defaultInterceptor) {
        super(baseURL, defaultInterceptor);
    }

    /**
     * Passes the uuid as a query parameter on the collection URL rather than in the path, and
     * expects one Message back.
     */
    public void findByUuid(int userId, String uuid, MessageCallback callback) {
        String url = getServiceURL(userId);
        MyOkHttpUtils.myGet()
                .interceptor(defaultInterceptor)
                .url(url).addParams("uuid", uuid)
                .build()
                .execute(callback);
    }

    /**
     * Batch lookup POSTs the uuid list, serialized by JsonUtils.bean2json, as the body to the same
     * collection URL; the reply is parsed as a list, not a single message.
     */
    public void findByUuids(int userId, List<String> uuids, ListMessageCallback callback) {
        String url = getServiceURL(userId);
        String json = JsonUtils.bean2json(uuids);
        MyOkHttpUtils.myPostString()
                .interceptor(defaultInterceptor)
                .url(url)
                .content(json)
                .build()
                .execute(callback);
    }

    /**
     * Plain GET on the collection URL with no filter params.
     */
    public void findAll(int userId, ListMessageCallback callback) {
        String url = getServiceURL(userId);
        MyOkHttpUtils.myGet()
                .interceptor(defaultInterceptor)
                .url(url)
                .build()
                .execute(callback);
    }

    @Override
    protected String getServiceURL(int userId) {
        return baseUrl + "/users/" + userId + "/messages";
    }

    @Override
    protected String getServiceURL(int userId, long messageId) {
        return baseUrl + "/users/" + userId + "/messages/" + messageId;
    }

    public static abstract class MessageCallback extends BaseCallback<Message> {

        @Override
        public Message doParseNetworkResponse(Response response) throws IOException {
            String json = response.body().string();
            Message message = JsonUtils.parseBeanFromJson(json, Message.class);
            return message;
        }
    }

    public static abstract class ListMessageCallback extends BaseCallback<List<Message>> {
        @Override
        public List<Message> doParseNetworkResponse(Response response) throws IOException {
            String json = response.body().string();
            // Arrays.asList gives a fixed-size list backed by the parsed array.
            Message[] messages = JsonUtils.parseBeanFromJson(json, Message[].class);
            return Arrays.asList(messages);
        }
    }
}
