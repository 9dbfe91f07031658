/*
 * Loads one inquiry order for the logged-in user and then the doctor it names, keeps both in
 * fields, and tells the view to draw them. start checks the login and runs the full load.
 * refreshData re-queries the order and redraws only when its state has changed, fetching the
 * doctor only if none is stored yet. The requests are asynchronous, so the getters return null
 * until the callbacks fill the fields, and a progress dialog shows while requests are outstanding.
 */
package com.mitano.ehealth.mvp.progresssinquiry;

import android.util.Log;

import com.mitano.ehealth.manager.SessionManager;
import com.mitano.ehealth.model.Doctor;
import com.mitano.ehealth.model.InquiryOrder;
import com.mitano.ehealth.modelservice.DoctorService;
import com.mitano.ehealth.modelservice.InquiryOrderService;
import com.mitano.ehealth.modelservice.ServiceFactory;

import okhttp3.Call;

public class ProgressInquiryOrderPresenter implements ProgressInquiryOrderContract.Presenter {

    private final ServiceFactory serviceFactory;

    private final ProgressInquiryOrderContract.View view;

    /**
     * Fixed at construction; every query uses it together with the session user's id.
     */
    private long inquiryOrderId;

    /**
     * Written only from request callbacks, so it is null until the first successful response.
     */
    private InquiryOrder inquiryOrder;

    private Doctor doctor;

    public ProgressInquiryOrderPresenter(ServiceFactory serviceFactory, ProgressInquiryOrderContract.View view, long
            inquiryOrderId) {
        this.serviceFactory = serviceFactory;
        this.view = view;
        this.inquiryOrderId = inquiryOrderId;
        // Registers with the view so the fragment can call start, refreshData and the getters.
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        SessionManager.getInstance().checkLogin();
        // Runs on every fragment resume, repeating both requests and replacing both fields.
        loadData();
    }

    @Override
    public void refreshData() {
        // This dialog closes when the order response or error arrives; a second one opens for the
        // doctor request if that request is needed.
        view.showDialog();

        serviceFactory.getInquiryOrderService().findById(SessionManager.getInstance().getUserInfo().getId(),
                inquiryOrderId, new InquiryOrderService.InquiryOrderCallback() {

            @Override
            public void onError(Call call, Exception e) {
                view.dismissDialog();
                // Order errors are only logged, and the view keeps whatever it showed before.
                Log.e("ChinaHealth", "", e);
            }

            @Override
            public void onResponse(InquiryOrder response) {
                view.dismissDialog();
                // Redraws only on change. With a cached NEW order, a NEW response does nothing,
                // while a DISPATCHED one replaces the order and redraws. A missing cached order or
                // state always counts as changed. States are compared by reference.
                if (inquiryOrder == null || inquiryOrder.getState() == null
                        || inquiryOrder.getState() != response.getState()) {
                    inquiryOrder = response;

                    // The doctor is fetched only once; later refreshes reuse the stored one
                    // without checking the order's doctor id again.
                    if (doctor == null) {
                        view.showDialog();
                        serviceFactory.getDoctorService().getDoctorById(inquiryOrder.getDoctorId(), new
                                DoctorService.DoctorCallback() {

                            @Override
                            public void onError(Call call, Exception e) {
                                view.dismissDialog();
                                Log.e("ChinaHealth", "", e);
                                view.handleHttpRequestError(call, e);
                            }

                            @Override
                            public void onResponse(Doctor response) {
                                view.dismissDialog();
                                doctor = response;
                                view.showData();
                            }

                        });
                    } else {
                        view.showData();
                    }
                }
            }

        });
    }

    /**
     * Chains the two requests: the doctor is requested only after the order arrives, because its
     * id comes from the order.
     */
    private void loadData() {
        // One dialog spans both requests, and it is dismissed by the doctor response or by either
        // error.
        view.showDialog();

        serviceFactory.getInquiryOrderService().findById(SessionManager.getInstance().getUserInfo().getId(), inquiryOrderId,
                new InquiryOrderService.InquiryOrderCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        view.dismissDialog();
                        Log.e("ChinaHealth", "", e);
                    }

                    @Override
                    public void onResponse(InquiryOrder response) {
                        // Stored before the doctor request, so getInquiryOrder is already valid
                        // when showData runs.
                        inquiryOrder = response;

                        serviceFactory.getDoctorService().getDoctorById(inquiryOrder.getDoctorId(), new DoctorService
                                .DoctorCallback() {

                            @Override
                            public void onError(Call call, Exception e) {
                                view.dismissDialog();
                                view.handleHttpRequestError(call, e);
                                Log.e("ChinaHealth", "", e);
                            }

                            @Override
                            public void onResponse(Doctor response) {
                                view.dismissDialog();
                                doctor = response;
                                // showData runs only after both fields are set.
                                view.showData();
                            }

                        });
                    }

                });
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
