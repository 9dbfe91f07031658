/*
 * Uploads a file for a user to the /users/{userId}/files endpoint through MyOkHttpUtils with the
 * inherited defaultInterceptor, and parses the server's JSON array reply into FileMetadata
 * objects.
 */
package com.mitano.ehealth.modelservice;

import com.mitano.ehealth.common.JsonUtils;
import com.mitano.ehealth.model.FileMetadata;
import com.mitano.ehealth.myokhttputils.MyOkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Response;

public class ResourceService extends BaseService {
    public ResourceService(String baseURL) {
        super(baseURL);
    }

    public ResourceService(String baseURL, DefaultInterceptor defaultInterceptor) {
        super(baseURL, defaultInterceptor);
    }

    /**
     * Sends a single File per call with share fixed to false; the reply is still read as a list of
     * FileMetadata.
     */
    public void uploadFiles(int userId, File file, ListFileMetadataCallback callback) {
        MyOkHttpUtils.myPostFile()
                .url(getServiceURL(userId))
                .interceptor(defaultInterceptor)
                .addParams("share", "false")
                .file(file)
                .build()
                .execute(callback);
    }

    @Override
    protected String getServiceURL(int userId) {
        return baseUrl + "/users/" + userId + "/files";
    }

    @Override
    protected String getServiceURL(int userId, long entityId) {
        return baseUrl + "/users/" + userId + "/files/" + entityId;
    }

    public static abstract class ListFileMetadataCallback extends BaseCallback<List<FileMetadata>> {
        @Override
        public List<FileMetadata> doParseNetworkResponse(Response response) throws IOException {
            // Reads the body once and parses it as a JSON array; the resulting list is fixed-size.
            String json = response.body().string();
            FileMetadata[] fileMetadatas = JsonUtils.parseBeanFromJson(json, FileMetadata[].class);
            return Arrays.asList(fileMetadatas);
        }
    }
}
