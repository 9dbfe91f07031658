/*
 * Pairs the view and presenter roles for the order payment screen: the view redraws on request,
 * and the presenter supplies the order and its doctor.
 */
package com.mitano.ehealth.mvp.payinquiryorder;

import com.mitano.ehealth.model.Doctor;
import com.mitano.ehealth.model.InquiryOrder;
import com.mitano.ehealth.mvp.BasePresenter;
import com.mitano.ehealth.mvp.BaseView;

public interface PayInquiryOrderContract {

    interface View extends BaseView<Presenter> {
        void showData();
    }

    interface Presenter extends BasePresenter {
        InquiryOrder getInquiryOrder();

        Doctor getDoctor();
    }

}
