/*
 * Wraps the server's friend endpoints for one user: reading friend applications and the friend
 * list, searching users by mobile number, sending and answering applications, removing friends and
 * setting remark names. Each public method builds a URL from the inherited baseUrl, mostly through
 * getServiceURL, attaches the inherited defaultInterceptor, and hands the request to
 * MyOkHttpUtils, which delivers the outcome to the caller's callback. Agree, reject and remove all
 * go through handleFriendAction and differ only in the numeric action code. The nested callback
 * classes turn a JSON array body into a List of the matching model type.
 */
package com.mitano.ehealth.modelservice;

import android.net.Uri;
import android.util.Log;

import com.mitano.ehealth.common.JsonUtils;
import com.mitano.ehealth.model.FriendApplicationInfo;
import com.mitano.ehealth.model.FriendInfo;
import com.mitano.ehealth.model.FriendRecord;
import com.mitano.ehealth.myokhttputils.MyOkHttpUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Response;

public class FriendService extends BaseService {
    public FriendService(String baseUrl) {
        super(baseUrl);
    }
    
    public FriendService(String baseUrl, DefaultInterceptor defaultInterceptor) {
        super(baseUrl, defaultInterceptor);

    }

    /**
     * Fetches applications for userId from the friends path plus "/application", e.g. user 5 gives
     * .../users/5/friends/application; the URL is also logged at error level.
     */
    public void getFriendApply(int userId, ListFriendApplicationCallback callback) {
        String url = getServiceURL(userId) + "/application";
        Log.e("请求地址", url);
        MyOkHttpUtils.myGet()
                .interceptor(defaultInterceptor)
                .url(url)
                .build()
                .execute(callback);
    }

    /**
     * Searches across all users by mobile number, so it uses baseUrl directly rather than a
     * user-scoped path; results arrive as FriendInfo objects, not FriendRecord.
     */
    public void searchFriendsByMobile(String mobile, ListFriendInfoEmbedCallback callback) {
        String url = baseUrl + "/users/search";
        MyOkHttpUtils.myGet()
                .interceptor(defaultInterceptor)
                .url(url)
                .addParams("mobile", mobile)
                .build()
                .execute(callback);
    }

    public void getFriendList(int userId, ListFriendRecordCallback callback) {
        String url = getServiceURL(userId);
        MyOkHttpUtils.myGet()
                .interceptor(defaultInterceptor)
                .url(url)
                .build()
                .execute(callback);
    }

    /**
     * The remark name travels in the path itself: Uri.encode percent-escapes it so spaces and
     * slashes stay inside one segment, e.g. remark "Aunt May" for friend 9 of user 5 becomes
     * .../users/5/friends/9/Aunt%20May. The PUT carries an empty JSON object as its body.
     */
    public void remarkFriend(int userId, int friendId, String remarkName, VoidCallback callback) {
        String url = getServiceURL(userId, friendId) + "/" + Uri.encode(remarkName);
        MyOkHttpUtils.myPut().url(url)
                .interceptor(defaultInterceptor)
                .content("{}")
                .build()
                .execute(callback);
    }


    /**
     * Same request as getFriendList(int, callback) with a mobile query parameter added to filter
     * the list.
     */
    public void getFriendList(int userId, String mobile, ListFriendRecordCallback callback) {
        String url = getServiceURL(userId);
        MyOkHttpUtils.myGet()
                .interceptor(defaultInterceptor)
                .url(url)
                .addParams("mobile", mobile)
                .build()
                .execute(callback);
    }

    /**
     * Builds the same path as getServiceURL(userId) inline and sends friendId and the caller's
     * action string as params with an empty JSON object body; here the action is free text, unlike
     * the numeric codes of handleFriendAction.
     */
    public void applyFriend(int userId, int friendId, String action, VoidCallback callback) {
        String url = baseUrl + "/users/" + userId + "/friends";
        Log.e("请求地址", url);
        MyOkHttpUtils.myPostString()
                .interceptor(defaultInterceptor)
                .url(url)
                .addParams("friendId", String.valueOf(friendId))
                .addParams("action", action)
                .addParams("测试", "测试")
                .content("{}")
                .build()
                .execute(callback);
    }

    public void agreeApply(int userId, int friendId, VoidCallback callback) {
        String url = getServiceURL(userId);
        handleFriendAction(userId, friendId, 1, callback);
    }

    public void rejectApply(int userId, int friendId, VoidCallback callback) {
        String url = getServiceURL(userId);
        handleFriendAction(userId, friendId, 2, callback);
    }

    public void removeFriend(int userId, int friendId, VoidCallback callback) {
        String url = getServiceURL(userId);
        handleFriendAction(userId, friendId, 3, callback);
    }

    /**
     * Shared by agreeApply (action 1), rejectApply (action 2) and removeFriend (action 3); the
     * code goes out as a decimal string param together with friendId, and no body content is set.
     */
    private void handleFriendAction(int userId, int friendId, int action, VoidCallback callback) {

        String url = getServiceURL(userId);
        MyOkHttpUtils.myPostString()
                .interceptor(defaultInterceptor)
                .url(url)
                .addParams("friendId", String.valueOf(friendId))
                .addParams("action", String.valueOf(action))
                .build()
                .execute(callback);
    }

    @Override
    protected String getServiceURL(int userId) {
        return baseUrl +  "/users/" + userId + "/friends";
    }

    @Override
    protected String getServiceURL(int userId, long entityId) {
        return baseUrl +  "/users/" + userId + "/friends/" + entityId;
    }

    /**
     * Reads the whole body once as a string and parses it as a JSON array of FriendInfo;
     * Arrays.asList returns a fixed-size list, so callers cannot add or remove elements.
     */
    public static abstract class ListFriendInfoEmbedCallback extends BaseCallback<List<FriendInfo>> {
        @Override
        public List<FriendInfo> doParseNetworkResponse(Response response) throws IOException {
            String json = response.body().string();
            FriendInfo[] friendInfos = JsonUtils.parseBeanFromJson(json, FriendInfo[].class);
            return Arrays.asList(friendInfos);
        }
    }

    public static abstract class ListFriendRecordCallback extends BaseCallback<List<FriendRecord>> {
        @Override
        public List<FriendRecord> doParseNetworkResponse(Response response) throws IOException {
            String json = response.body().string();
            FriendRecord[] friendRecords = JsonUtils.parseBeanFromJson(json, FriendRecord[].class);
            return Arrays.asList(friendRecords);
        }
    }
    public static abstract class ListFriendApplicationCallback extends BaseCallback<List<FriendApplicationInfo>> {
        @Override
        public List<FriendApplicationInfo> doParseNetworkResponse(Response response) throws IOException {
            String json = response.body().string();
            FriendApplicationInfo[] friendRecords = JsonUtils.parseBeanFromJson(json, FriendApplicationInfo[].class);
            return Arrays.asList(friendRecords);
        }
    }
}
