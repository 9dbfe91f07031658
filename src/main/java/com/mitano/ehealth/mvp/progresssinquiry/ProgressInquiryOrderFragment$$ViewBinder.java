/*
 * Connects ProgressInquiryOrderFragment to its layout for ButterKnife. bind looks up eleven views
 * by id in the given source, casts each into the matching target field, and gives four of them
 * click handlers that call the fragment's methods. unbind clears the same eleven fields, so the
 * fragment drops its view references.
 */
package com.mitano.ehealth.mvp.progresssinquiry;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mitano.ehealth.R;

public class ProgressInquiryOrderFragment$$ViewBinder<T extends com.mitano.ehealth.mvp.progresssinquiry.ProgressInquiryOrderFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is required: if an id is absent from source, findRequiredView fails with an error
   * naming the field and method from the quoted description, so the layout and the fields must
   * stay in step.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener is attached right after its view is
    // fetched and before the local is overwritten.
    View view;
    view = finder.findRequiredView(source, R.id.gender_tv, "field 'genderTV'");
    // The found view must really be a TextView; a layout element of another kind makes this
    // assignment fail during bind.
    target.genderTV = finder.castView(view, R.id.gender_tv, "field 'genderTV'");
    view = finder.findRequiredView(source, R.id.age_tv, "field 'ageTV'");
    target.ageTV = finder.castView(view, R.id.age_tv, "field 'ageTV'");
    view = finder.findRequiredView(source, R.id.question_tv, "field 'questionTV'");
    target.questionTV = finder.castView(view, R.id.question_tv, "field 'questionTV'");
    view = finder.findRequiredView(source, R.id.doctor_info_tv, "field 'doctorInfoTV'");
    target.doctorInfoTV = finder.castView(view, R.id.doctor_info_tv, "field 'doctorInfoTV'");
    view = finder.findRequiredView(source, R.id.payment_info_tv, "field 'paymentInfoTV'");
    target.paymentInfoTV = finder.castView(view, R.id.payment_info_tv, "field 'paymentInfoTV'");
    view = finder.findRequiredView(source, R.id.open_conversation_tv, "field 'openConversationTV' and method 'openConvesation'");
    target.openConversationTV = finder.castView(view, R.id.open_conversation_tv, "field 'openConversationTV'");
    // The debouncing listener drops a repeat click that arrives before the first one has been
    // handled, so a double tap runs openConvesation only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.openConvesation();
      }
    });
    view = finder.findRequiredView(source, R.id.payment_state_tv, "field 'paymentStateTV'");
    target.paymentStateTV = finder.castView(view, R.id.payment_state_tv, "field 'paymentStateTV'");
    view = finder.findRequiredView(source, R.id.payment_tv, "field 'paymentTV'");
    target.paymentTV = finder.castView(view, R.id.payment_tv, "field 'paymentTV'");
    view = finder.findRequiredView(source, R.id.pay_order_tv, "field 'payOrderTV' and method 'payInquiryOrder'");
    target.payOrderTV = finder.castView(view, R.id.pay_order_tv, "field 'payOrderTV'");
    // The pay button calls payInquiryOrder through the same debounced path.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.payInquiryOrder();
      }
    });
    // The cancel button routes to cancelInquiryOrder.
    view = finder.findRequiredView(source, R.id.cancel_pay_order_tv, "field 'cancelPayOrderTV' and method 'cancelInquiryOrder'");
    target.cancelPayOrderTV = finder.castView(view, R.id.cancel_pay_order_tv, "field 'cancelPayOrderTV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.cancelInquiryOrder();
      }
    });
    // The refresh button calls refreshInquiryOrder, which asks the presenter to re-query the
    // order.
    view = finder.findRequiredView(source, R.id.refresh_inquiry_order_tv, "field 'refreshInquiryOrderTV' and method 'refreshInquiryOrder'");
    target.refreshInquiryOrderTV = finder.castView(view, R.id.refresh_inquiry_order_tv, "field 'refreshInquiryOrderTV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.refreshInquiryOrder();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind are not removed here.
   */
  @Override public void unbind(T target) {
    target.genderTV = null;
    target.ageTV = null;
    target.questionTV = null;
    target.doctorInfoTV = null;
    target.paymentInfoTV = null;
    target.openConversationTV = null;
    target.paymentStateTV = null;
    target.paymentTV = null;
    target.payOrderTV = null;
    target.cancelPayOrderTV = null;
    target.refreshInquiryOrderTV = null;
  }
}
