/*
 * Shows the progress of one inquiry order: patient gender and age, the question, the doctor, the
 * price and a payment status, with buttons that depend on the order state. ButterKnife binds the
 * views in onViewCreated. Every onResume calls presenter.start, which fetches the data and calls
 * showData back. Button clicks either start another activity carrying the presenter's order or ask
 * the presenter to refresh.
 */
package com.mitano.ehealth.mvp.progresssinquiry;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.ehealth.R;
import com.mitano.ehealth.model.Doctor;
import com.mitano.ehealth.model.InquiryOrder;
import com.mitano.ehealth.mvp.BaseFragment;
import com.mitano.ehealth.mvp.alipayinquiryorder.AliPayInquiryOrderActivity;
import com.mitano.ehealth.mvp.conversation.ConversationActivity;

public class ProgressInquiryOrderFragment extends BaseFragment implements ProgressInquiryOrderContract.View {

    @Bind(R.id.gender_tv)
    protected TextView genderTV;

    @Bind(R.id.age_tv)
    protected TextView ageTV;

    @Bind(R.id.question_tv)
    protected TextView questionTV;

    @Bind(R.id.doctor_info_tv)
    protected TextView doctorInfoTV;

    @Bind(R.id.payment_info_tv)
    protected TextView paymentInfoTV;

    @Bind(R.id.open_conversation_tv)
    protected TextView openConversationTV;

    @Bind(R.id.payment_state_tv)
    protected TextView paymentStateTV;

    @Bind(R.id.payment_tv)
    protected TextView paymentTV;

    @Bind(R.id.pay_order_tv)
    protected TextView payOrderTV;

    @Bind(R.id.cancel_pay_order_tv)
    protected TextView cancelPayOrderTV;

    @Bind(R.id.refresh_inquiry_order_tv)
    protected TextView refreshInquiryOrderTV;

    /**
     * Set by the presenter's constructor through setPresenter. It must be set before the fragment
     * resumes, since onResume and the click handlers use it without a null check.
     */
    private ProgressInquiryOrderContract.Presenter presenter;

    public ProgressInquiryOrderFragment() {
    }

    /**
     * Attaches an empty argument bundle; the order id is given to the presenter, not to the
     * fragment.
     */
    public static ProgressInquiryOrderFragment newInstance() {
        Bundle arguments = new Bundle();
        ProgressInquiryOrderFragment fragment = new ProgressInquiryOrderFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void setPresenter(ProgressInquiryOrderContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the payment or conversation screen reloads the
        // order and redraws it.
        presenter.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.progress_inquiry_order_fragment, container, false);

        // The options menu is enabled, but onCreateOptionsMenu adds nothing and
        // onOptionsItemSelected returns false, which leaves any item to other handlers.
        setHasOptionsMenu(true);

        return root;
    }

    @Override
    public void onViewCreated(android.view.View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The TextView fields stay null until this bind, so showData must not run before
        // onViewCreated.
        ButterKnife.bind(this, view);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    }

    @OnClick(R.id.cancel_pay_order_tv)
    public void cancelInquiryOrder() {

    }

    @OnClick(R.id.pay_order_tv)
    public void payInquiryOrder() {
        // Hands the presenter's current order to the payment activity under the key InquiryOrder;
        // if the order has not loaded yet, the extra is null.
        Intent intent = new Intent(getContext(), AliPayInquiryOrderActivity.class);
        intent.putExtra("InquiryOrder", presenter.getInquiryOrder());

        startActivity(intent);
    }

    @OnClick(R.id.open_conversation_tv)
    public void openConvesation() {
        Intent intent = new Intent(getContext(), ConversationActivity.class);
        // The conversation activity receives type 3 and the order under the same InquiryOrder key
        // used for payment.
        intent.putExtra("type", 3);
        intent.putExtra("InquiryOrder", presenter.getInquiryOrder());

        startActivity(intent);
    }

    @OnClick(R.id.refresh_inquiry_order_tv)
    public void refreshInquiryOrder() {
        // The presenter calls showData back only when the order's state has changed.
        presenter.refreshData();
    }

    @Override
    public void showData() {
        // Assumes the order, its patient info, the doctor and its doctor embed are all present;
        // the presenter calls this only once a doctor has been stored.
        InquiryOrder inquiryOrder = presenter.getInquiryOrder();
        Doctor doctor = presenter.getDoctor();

        genderTV.setText(inquiryOrder.getPatientInfo().getGender().toString());
        ageTV.setText(String.valueOf(inquiryOrder.getPatientInfo().getAge()));
        questionTV.setText(inquiryOrder.getContent());

        // The name and the title are joined by two spaces.
        String doctorInfo = doctor.getDoctorEmbed().getName() + "  " + doctor.getDoctorEmbed().getTitle();
        doctorInfoTV.setText(doctorInfo);

        // The price gets the yuan sign as a prefix, so a payment whose string form is 50 shows as
        // ￥50.
        String payment = "￥"+ inquiryOrder.getPayment();
        paymentTV.setText(payment);

        // A NEW order gets the unpaid label and shows the pay and cancel buttons, with refresh and
        // conversation hidden.
        if (inquiryOrder.getState() == InquiryOrder.State.NEW) {
            paymentStateTV.setText("未支付");

            payOrderTV.setVisibility(android.view.View.VISIBLE);
            cancelPayOrderTV.setVisibility(android.view.View.VISIBLE);

            refreshInquiryOrderTV.setVisibility(android.view.View.GONE);
            openConversationTV.setVisibility(android.view.View.GONE);
        } else if (inquiryOrder.getState() == InquiryOrder.State.DISPATCHED) {
            // A DISPATCHED order is shown as payment in progress, and only refresh is offered, so
            // the user can poll for the result.
            paymentStateTV.setText("支付中");

            payOrderTV.setVisibility(android.view.View.GONE);
            cancelPayOrderTV.setVisibility(android.view.View.GONE);

            refreshInquiryOrderTV.setVisibility(android.view.View.VISIBLE);
            openConversationTV.setVisibility(android.view.View.GONE);
        } else {
            // Any other state, including a null one, counts as paid and offers only the
            // conversation button.
            paymentStateTV.setText("已支付");

            payOrderTV.setVisibility(android.view.View.GONE);
            cancelPayOrderTV.setVisibility(android.view.View.GONE);

            refreshInquiryOrderTV.setVisibility(android.view.View.GONE);
            openConversationTV.setVisibility(android.view.View.VISIBLE);
        }
    }

}
