/*
 * Queries and deletes the user's measurements and reads a friend's measurements over HTTP through
 * MyOkHttpUtils with the inherited defaultInterceptor. Both query methods filter by a time window,
 * a measurement type and an optional set of labels, and hand the reply to a
 * MeasurementResultCallback that parses one MeasurementResult object. A second callback parses a
 * JSON array of BPMeasurement into a list.
 */
package com.mitano.ehealth.modelservice;

import com.mitano.ehealth.common.JsonUtils;
import com.mitano.ehealth.model.BPMeasurement;
import com.mitano.ehealth.model.MeasurementResult;
import com.mitano.ehealth.modelservice.bean.Label;
import com.mitano.ehealth.myokhttputils.MyOkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Response;

public class MeasureService extends BaseService
{

    public MeasureService(String baseURL)
    {
        super(baseURL);
    }

    public MeasureService(String baseURL, DefaultInterceptor defaultInterceptor)
    {
        super(baseURL, defaultInterceptor);
    }

    /**
     * labels must not be null, since the loop iterates it directly, and measureType must not be
     * null, since its toString() becomes the measureType param.
     */
    public void getMeasures(int userId, long startTime, long endTime, BPMeasurement.MeasureType measureType, List<Label> labels, MeasurementResultCallback callback)
    {
        String url = getServiceURL(userId);
        String labelsParams = "";
        // Joins label ids with commas: ids 3 and 7 build "3,7," and the trim below leaves "3,7";
        // an empty list leaves the string empty.
        for (Label label : labels)
        {
            labelsParams += (label.getId() + ",");
        }
        if (labelsParams.length() != 0)
        {
            labelsParams = labelsParams.substring(0, labelsParams.length() - 1);
        }
        GetBuilder builder = MyOkHttpUtils.myGet()
                .interceptor(defaultInterceptor)
                .url(url)
                .addParams("startTime", String.valueOf(startTime))
                .addParams("endTime", String.valueOf(endTime))
                .addParams("measureType", measureType.toString());
        // With no labels the labels param is left out entirely rather than sent empty.
        if (labelsParams.length() != 0)
        {
            builder.addParams("labels", labelsParams);
        }
        builder.build()
                .execute(callback);
    }

    /**
     * Sends a DELETE to one measurement's URL, e.g. user 5 and measure 42 give
     * .../users/5/measures/42.
     */
    public void deleteMeasure(int userId, long measureId, VoidCallback callback)
    {
        String url = getServiceURL(userId, measureId);
        MyOkHttpUtils.myDelete()
                .url(url)
                .interceptor(defaultInterceptor)
                .build()
                .execute(callback);
    }

    /**
     * Builds the friend's path inline under the requesting user,
     * .../users/{userId}/friends/{friendId}/measures, then applies the same label joining and
     * query params as getMeasures.
     */
    public void findFriendMeasures(int userId, int friendId, long startTime, long endTime, BPMeasurement.MeasureType measureType, List<Label> labels, MeasurementResultCallback callback)
    {
        String url = baseUrl + "/users/" + userId + "/friends/" + friendId + "/measures";
        String labelsParams = "";
        for (Label label : labels)
        {
            labelsParams += (label.getId() + ",");
        }
        if (labelsParams.length() != 0)
        {
            labelsParams = labelsParams.substring(0, labelsParams.length() - 1);
        }
        GetBuilder builder = MyOkHttpUtils.myGet()
                .interceptor(defaultInterceptor)
                .url(url)
                .addParams("startTime", String.valueOf(startTime))
                .addParams("endTime", String.valueOf(endTime))
                .addParams("measureType", measureType.toString());
        if (labelsParams.length() != 0)
        {
            builder.addParams("labels", labelsParams);
        }
        builder.build()
                .execute(callback);
    }

    @Override
    protected String getServiceURL(int userId)
    {
        return baseUrl + "/users/" + userId + "/measures";
    }

    @Override
    protected String getServiceURL(int userId, long measureId)
    {
        return baseUrl + "/users/" + userId + "/measures/" + measureId;
    }

    public static abstract class MeasurementResultCallback extends BaseCallback<MeasurementResult>
    {

        @Override
        public MeasurementResult doParseNetworkResponse(Response response) throws IOException
        {
            // Parses the whole body as one MeasurementResult object, not a list.
            String json = response.body().string();
            MeasurementResult measurementResult = JsonUtils.parseBeanFromJson(json, MeasurementResult.class);
            return measurementResult;
        }
    }

    public static abstract class ListBPMeasurementCallback extends BaseCallback<List<BPMeasurement>>
    {
        @Override
        public List<BPMeasurement> doParseNetworkResponse(Response response) throws IOException
        {
            // Reads a JSON array of BPMeasurement and wraps it in a fixed-size list.
            String json = response.body().string();
            BPMeasurement[] bpMeasurements = JsonUtils.parseBeanFromJson(json, BPMeasurement[].class);
            return Arrays.asList(bpMeasurements);
        }
    }

}
