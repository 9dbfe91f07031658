/*
 * Holds an inquiry order and doctor handed in at construction and serves them to its view; nothing
 * is fetched here. start checks the session login and then asks the view to draw, and the view
 * reads both values back through the getters.
 */
package com.mitano.ehealth.mvp.payinquiryorder;

import com.mitano.ehealth.manager.SessionManager;
import com.mitano.ehealth.model.Doctor;
import com.mitano.ehealth.model.InquiryOrder;
import com.mitano.ehealth.modelservice.ServiceFactory;

public class PayInquiryOrderPresenter implements PayInquiryOrderContract.Presenter {

    private final ServiceFactory serviceFactory;

    private final PayInquiryOrderContract.View view;

    private InquiryOrder inquiryOrder;

    private Doctor doctor;

    public PayInquiryOrderPresenter(ServiceFactory serviceFactory, PayInquiryOrderContract.View view, InquiryOrder
            inquiryOrder, Doctor doctor) {
        this.serviceFactory = serviceFactory;
        this.view = view;
        this.inquiryOrder = inquiryOrder;
        this.doctor = doctor;
        // Registers with the view only after every field is set, so a view that calls back at once
        // already sees the order and doctor.
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        SessionManager.getInstance().checkLogin();
        view.showData();
    }

    @Override
    public InquiryOrder getInquiryOrder() {
        return inquiryOrder;
    }

    @Override
    public Doctor getDoctor() {
        return doctor;
    }

}
