/*
 * Wraps the inquiry-order endpoints from two sides: the user side under /users/{userId}/inquiries
 * and the doctor side under /doctors/{doctorId}/inquiries. Users create, look up, page through and
 * pay for orders; doctors accept, finish and list them by state and type. Every method builds its
 * URL with one of the four path helpers, attaches the inherited defaultInterceptor, and passes the
 * request to MyOkHttpUtils with the caller's callback. The nested callbacks parse replies into one
 * InquiryOrder or a List of them, while payment and finishing use string and void callbacks.
 * Filters travel as query parameters with fixed literal values such as "underway", "finish",
 * "free", "charity" and "pay".
 */
package com.mitano.ehealth.modelservice;

import android.util.Log;

import com.mitano.ehealth.common.JsonUtils;
import com.mitano.ehealth.model.InquiryOrder;
import com.mitano.ehealth.myokhttputils.MyOkHttpUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Response;

public class InquiryOrderService extends BaseService {
    public InquiryOrderService(String baseURL) {
        super(baseURL);
    }

    public InquiryOrderService(String baseURL, DefaultInterceptor defaultInterceptor) {
        super(baseURL, defaultInterceptor);
    }

    /**
     * Fetches one of the user's orders by id, e.g. user 5 and order 42 give
     * .../users/5/inquiries/42.
     */
    public void findById(int userId, long id, InquiryOrderCallback callback) {
        String url = getServiceURL(userId, id);
        MyOkHttpUtils.myGet()
                .interceptor(defaultInterceptor)
                .url(url)
                .build()
                .execute(callback);
    }

    public void findAll(int userId, final ListInquiryOrderCallback callBack) {
        String url = getServiceURL(userId);
        MyOkHttpUtils.myGet()
                .interceptor(defaultInterceptor)
                .url(url)
                .build()
                .execute(callBack);
    }

    /**
     * Pages through the user's underway orders by cursor: lastOrderId marks the position and size
     * the page length, both sent as decimal strings together with state=underway.
     */
    public void loadUserUnderwayOrders(int userId, long lastOrderId, int size, ListInquiryOrderCallback callback) {
        String url = getServiceURL(userId);
        MyOkHttpUtils.myGet()
                .interceptor(defaultInterceptor)
                .url(url)
                .addParams("lastOrderId", String.valueOf(lastOrderId))
                .addParams("size", String.valueOf(size))
                .addParams("state", "underway")
                .build()
                .execute(callback);
    }

    /**
     * Counterpart to loadUserUnderwayOrders for the other end of the list: it sends firstOrderId
     * instead of lastOrderId and sets no size param.
     */
    public void refreshUserUnderwayOrders(int userId, long firstOrderId, ListInquiryOrderCallback callback) {
        String url = getServiceURL(userId);
        MyOkHttpUtils.myGet()
                .interceptor(defaultInterceptor)
                .url(url)
                .addParams("firstOrderId", String.valueOf(firstOrderId))
                .addParams("state", "underway")
                .build()
                .execute(callback);
    }

    /**
     * Same cursor paging as loadUserUnderwayOrders, with state=finish instead of underway.
     */
    public void loadUserFinishedOrders(int userId, long lastOrderId, int size, ListInquiryOrderCallback callback) {
        String url = getServiceURL(userId);
        MyOkHttpUtils.myGet()
                .interceptor(defaultInterceptor)
                .url(url)
                .addParams("lastOrderId", String.valueOf(lastOrderId))
                .addParams("size", String.valueOf(size))
                .addParams("state", "finish")
                .build()
                .execute(callback);
    }

    /**
     * Same as refreshUserUnderwayOrders with state=finish.
     */
    public void refreshUserFinishedOrders(int userId, long firstOrderId, ListInquiryOrderCallback callback) {
        String url = getServiceURL(userId);
        MyOkHttpUtils.myGet()
                .interceptor(defaultInterceptor)
                .url(url)
                .addParams("firstOrderId", String.valueOf(firstOrderId))
                .addParams("state", "finish")
                .build()
                .execute(callback);
    }

    /**
     * Serializes the whole order with JsonUtils.bean2json, logs that JSON at debug level, and
     * POSTs it to the user's order collection; the reply is parsed back into one InquiryOrder.
     */
    public void create(int userId, InquiryOrder inquiryOrder, InquiryOrderCallback callback) {
        String url = getServiceURL(userId);
        String json = JsonUtils.bean2json(inquiryOrder);
        Log.d("ChinaHealth", json);
        MyOkHttpUtils.myPostString()
                .interceptor(defaultInterceptor)
                .url(url)
                .content(json)
                .build()
                .execute(callback);
    }

    /**
     * Starts payment for one order by POSTing to its "/pay" sub-path with fixed redirectUrl and
     * showUrl params; the body is a fixed literal string, and the reply goes to a StringCallback
     * rather than being parsed into an order.
     */
    public void payInquiryOrder(int userId, long inquiryOrderId, StringCallback callback) {
        String url = getServiceURL(userId, inquiryOrderId) + "/pay";
        MyOkHttpUtils.myPostString()
                .interceptor(defaultInterceptor)
                .url(url)
                .addParams("redirectUrl", "http://fake/success.html")
                .addParams("showUrl", "http://fake/back.html")
                .content("can not be null!!!")
                .build()
                .execute(callback);
    }

    //向服务器提交订单支付完成的数据
    public void completePayInquiryOrder(int userId, InquiryOrder inquiryOrder, InquiryOrderCallback callback) {
        // The target id is read from the order itself, so inquiryOrder must be non-null and carry
        // its id; the PATCH adds action=complete and also sends the full order JSON.
        String url = getServiceURL(userId, inquiryOrder.getId());
        String json = JsonUtils.bean2json(inquiryOrder);
        MyOkHttpUtils.myPatch()
                .interceptor(defaultInterceptor)
                .url(url)
                .addParams("action", "complete")
                .content(json)
                .build()
                .execute(callback);
    }

    /**
     * Unlike completePayInquiryOrder, this PATCH goes to the user's order collection rather than
     * one order's URL and carries no action param; the order is identified only through the
     * serialized JSON body.
     */
    public void userPayInquiryOrder(int userId, InquiryOrder inquiryOrder, InquiryOrderCallback callback) {
        String url = getServiceURL(userId);
        String json = JsonUtils.bean2json(inquiryOrder);
        MyOkHttpUtils.myPatch()
                .interceptor(defaultInterceptor)
                .url(url)
                .content(json)
                .build()
                .execute(callback);
    }


    //医生接受订单
    public void accept(long doctorId, long inquiryOrderId, InquiryOrderCallback callback) {
        // Doctor-side POST to the order's URL with action=ACCEPT, upper case unlike the lower-case
        // state filters; the reply is parsed as one InquiryOrder.
        String url = getDoctorServiceURL(doctorId, inquiryOrderId);
        MyOkHttpUtils.myPostString()
                .interceptor(defaultInterceptor)
                .url(url)
                .addParams("action", "ACCEPT")
                .build()
                .execute(callback);
    }

    //医生关闭订单
    public void finish(long doctorId, long inquiryOrderId, VoidCallback callback) {
        // Same request shape as accept with action=FINISH, but the reply goes to a VoidCallback.
        String url = getDoctorServiceURL(doctorId, inquiryOrderId);
        MyOkHttpUtils.myPostString()
                .interceptor(defaultInterceptor)
                .url(url)
                .addParams("action", "FINISH")
                .build()
                .execute(callback);
    }


    /**
     * Reads one order through the doctor path instead of the user path.
     */
    public void fetchByDoctor(long doctorId, long inquiryOrderId, InquiryOrderCallback callback) {
        String url = getDoctorServiceURL(doctorId, inquiryOrderId);
        MyOkHttpUtils.myGet()
                .interceptor(defaultInterceptor)
                .url(url)
                .build()
                .execute(callback);
    }

    /**
     * Lists the doctor's orders with no state or type filter.
     */
    public void findOrdersByDoctor(long doctorId, final ListInquiryOrderCallback callBack) {
        String url = getDoctorServiceURL(doctorId);
        MyOkHttpUtils.myGet()
                .interceptor(defaultInterceptor)
                .url(url)
                .build()
                .execute(callBack);
    }

    /**
     * 查询进行中的免费订单
     */
    public void findDoctorFreeAndUnderwayOrder(long doctorId, final ListInquiryOrderCallback callBack) {
        String url = getDoctorServiceURL(doctorId);
        MyOkHttpUtils.myGet()
                .interceptor(defaultInterceptor)
                .url(url)
                .addParams("state", "underway")
                .addParams("type", "free")
                .build()
                .execute(callBack);
    }


    /**
     * 查询进行中的公益订单
     */
    public void findDoctorCharityAndUnderwayOrder(long doctorId, final ListInquiryOrderCallback callBack) {
        String url = getDoctorServiceURL(doctorId);
        MyOkHttpUtils.myGet()
                .interceptor(defaultInterceptor)
                .url(url)
                .addParams("state", "underway")
                .addParams("type", "charity")
                .build()
                .execute(callBack);
    }

    /**
     * 查询进行中的付费订单
     */
    public void findDoctorPayAndUnderwayOrder(long doctorId, final ListInquiryOrderCallback callBack) {
        String url = getDoctorServiceURL(doctorId);
        MyOkHttpUtils.myGet()
                .interceptor(defaultInterceptor)
                .url(url)
                .addParams("state", "underway")
                .addParams("type", "pay")
                .build()
                .execute(callBack);
    }

    /**
     * 分页查询已经完成的订单
     */
    public void findDoctorFinishOrder(long doctorId, int pageNum, int pageSize, final ListInquiryOrderCallback callBack) {
        // Finished doctor orders are paged by page number and page size rather than by an order-id
        // cursor as on the user side; both numbers are sent as decimal strings.
        String url = getDoctorServiceURL(doctorId);
        MyOkHttpUtils.myGet()
                .interceptor(defaultInterceptor)
                .url(url)
                .addParams("state", "finish")
                .addParams("pageNum", String.valueOf(pageNum))
                .addParams("pageSize", String.valueOf(pageSize))
                .build()
                .execute(callBack);
    }

    @Override
    protected String getServiceURL(int userId) {
        return baseUrl + "/users/" + userId + "/inquiries";
    }

    @Override
    protected String getServiceURL(int userId, long inquiryOrderId) {
        return baseUrl + "/users/" + userId + "/inquiries/" + inquiryOrderId;
    }

    /**
     * Doctor ids are long while user ids are int, so these helpers stand apart from the inherited
     * getServiceURL overloads; e.g. doctor 7 gives .../doctors/7/inquiries.
     */
    private String getDoctorServiceURL(long doctorId) {
        return baseUrl + "/doctors/" + doctorId + "/inquiries";
    }

    private String getDoctorServiceURL(long doctorId, long inquiryOrderId) {
        return baseUrl + "/doctors/" + doctorId + "/inquiries/" + inquiryOrderId;
    }

    public static abstract class InquiryOrderCallback extends BaseCallback<InquiryOrder> {

        @Override
        public InquiryOrder doParseNetworkResponse(Response response) throws IOException {
            // Reads the body once as a string and parses it as a single InquiryOrder object.
            String json = response.body().string();
            InquiryOrder inquiryOrder = JsonUtils.parseBeanFromJson(json, InquiryOrder.class);
            return inquiryOrder;
        }
    }

    public static abstract class ListInquiryOrderCallback extends BaseCallback<List<InquiryOrder>> {
        @Override
        public List<InquiryOrder> doParseNetworkResponse(Response response) throws IOException {
            // Expects a JSON array of orders; Arrays.asList wraps it in a fixed-size list.
            String json = response.body().string();
            InquiryOrder[] inquiryOrders = JsonUtils.parseBeanFromJson(json, InquiryOrder[].class);
            return Arrays.asList(inquiryOrders);
        }
    }
}
