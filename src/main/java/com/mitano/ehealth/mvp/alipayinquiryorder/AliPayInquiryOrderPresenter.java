/*
 * Fetches the Alipay payment link for one inquiry order and hands it to its view. The constructor
 * registers this presenter with the view. start checks the login, then calls the inquiry-order
 * service with the user's id and the order's id. On success it stores the returned string as the
 * link and calls view.showData; on failure it passes the error to the view's handler.
 */
package com.mitano.ehealth.mvp.alipayinquiryorder;

import com.mitano.ehealth.manager.SessionManager;
import com.mitano.ehealth.model.InquiryOrder;
import com.mitano.ehealth.modelservice.BaseService;
import com.mitano.ehealth.modelservice.ServiceFactory;

import okhttp3.Call;

public class AliPayInquiryOrderPresenter implements AliPayInquiryOrderContract.Presenter {

    private final ServiceFactory serviceFactory;
    private final AliPayInquiryOrderContract.View view;
    private String payHyperLink;
    private InquiryOrder inquiryOrder;

    public AliPayInquiryOrderPresenter(ServiceFactory serviceFactory, AliPayInquiryOrderContract.View aliPayInquiryOrderView, InquiryOrder inquiryOrder) {
        this.serviceFactory = serviceFactory;
        this.view = aliPayInquiryOrderView;
        this.inquiryOrder = inquiryOrder;
        // Wires itself into the view here, so the view holds this presenter before its onResume
        // calls start.
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        // Runs before the request because the next call reads the user id from SessionManager.
        SessionManager.getInstance().checkLogin();

        loadPayHyperLink();
    }

    private void loadPayHyperLink() {
        // This dialog covers the service call; the fragment's showData opens a second one that
        // stays up until the page finishes loading.
        this.view.showDialog();
        this.serviceFactory.getInquiryOrderService().payInquiryOrder(SessionManager.getInstance().getUserInfo().getId(), inquiryOrder.getId(), new BaseService.StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                view.dismissDialog();
                view.handleHttpRequestError(call, e);
            }

            @Override
            public void onResponse(String response) {
                view.dismissDialog();
                // The raw response body is used as the URL, with no parsing; it must be set before
                // showData, which reads it back through getPayHyperLink.
                payHyperLink = response;
                view.showData();
            }
        });
    }

    @Override
    public String getPayHyperLink() {
        return payHyperLink;
    }

    @Override
    public InquiryOrder getInquiryOrder() {
        return inquiryOrder;
    }
}
