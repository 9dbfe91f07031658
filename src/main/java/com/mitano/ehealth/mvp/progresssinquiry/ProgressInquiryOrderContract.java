/*
 * Pairs the view and presenter roles for the order progress screen; unlike the payment contract,
 * the presenter also offers refreshData to re-query the order.
 */
package com.mitano.ehealth.mvp.progresssinquiry;

import com.mitano.ehealth.model.Doctor;
import com.mitano.ehealth.model.InquiryOrder;
import com.mitano.ehealth.mvp.BasePresenter;
import com.mitano.ehealth.mvp.BaseView;

public interface ProgressInquiryOrderContract {

    interface View extends BaseView<Presenter> {
        void showData();
    }

    interface Presenter extends BasePresenter {
        InquiryOrder getInquiryOrder();

        Doctor getDoctor();

        void refreshData();
    }

}
