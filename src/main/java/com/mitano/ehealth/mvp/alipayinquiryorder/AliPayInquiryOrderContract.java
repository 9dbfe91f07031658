/*
 * Pairs the Alipay payment page's view, which needs only showData, with a presenter that supplies
 * the payment link and the InquiryOrder being paid.
 */
package com.mitano.ehealth.mvp.alipayinquiryorder;

import com.mitano.ehealth.model.InquiryOrder;
import com.mitano.ehealth.mvp.BasePresenter;
import com.mitano.ehealth.mvp.BaseView;

/**
 * 支付宝付款订单支付网页
 */
public interface AliPayInquiryOrderContract {

    interface View extends BaseView<Presenter> {
        void showData();
    }

    interface Presenter extends BasePresenter {
        String getPayHyperLink();

        InquiryOrder getInquiryOrder();
    }
}
