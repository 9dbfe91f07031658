/*
 * Connects the finished-orders fragment to its inflated layout. bind looks up each required view
 * by id, casts it into the matching field of the target, and gives the go text view a debounced
 * click listener that calls go_ask. unbind clears the same four fields so the fragment stops
 * holding views.
 */
package com.mitano.ehealth.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mitano.ehealth.R;

public class FinishedInquiryOrderFragment$$ViewBinder<T extends FinishedInquiryOrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_solve_rv, "field 'rv_inquiryOrders'");
    target.rv_inquiryOrders = finder.castView(view, R.id.fragment_solve_rv, "field 'rv_inquiryOrders'");
    // The same view is both stored in tv_go and given the click handler, so one lookup serves the
    // field and the method.
    view = finder.findRequiredView(source, R.id.ask_history_go_tv, "field 'tv_go' and method 'go_ask'");
    target.tv_go = finder.castView(view, R.id.ask_history_go_tv, "field 'tv_go'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.go_ask();
      }
    });
    view = finder.findRequiredView(source, R.id.ask_history_view, "field 'rl_view'");
    target.rl_view = finder.castView(view, R.id.ask_history_view, "field 'rl_view'");
    view = finder.findRequiredView(source, R.id.inquiry_order_container, "field 'inquiryOrderContainer'");
    target.inquiryOrderContainer = finder.castView(view, R.id.inquiry_order_container, "field 'inquiryOrderContainer'");
  }

  /**
   * Covers exactly the fields bind assigned; click listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.rv_inquiryOrders = null;
    target.tv_go = null;
    target.rl_view = null;
    target.inquiryOrderContainer = null;
  }
}
