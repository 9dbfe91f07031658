/*
 * Binds NoticeActivity's reminder list, empty-state layout and prompt text to the layout's views.
 * Both the prompt text and the iv_add view call addRemind through debouncing click listeners.
 * iv_add only gets a listener, so unbind clears just the three fields.
 */
package com.mitano.ehealth.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mitano.ehealth.R;

public class NoticeActivity$$ViewBinder<T extends com.mitano.ehealth.activity.NoticeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_notice, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.list_notice, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.medicine_remind_dis_view, "field 'relativeLayout'");
    target.relativeLayout = finder.castView(view, R.id.medicine_remind_dis_view, "field 'relativeLayout'");
    view = finder.findRequiredView(source, R.id.medicine_remind_dis_go_tv, "field 'tv_no_date' and method 'addRemind'");
    target.tv_no_date = finder.castView(view, R.id.medicine_remind_dis_go_tv, "field 'tv_no_date'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addRemind();
      }
    });
    // Looked up only to attach its click handler; it has no field in the activity.
    view = finder.findRequiredView(source, R.id.iv_add, "method 'addRemind'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addRemind();
      }
    });
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.relativeLayout = null;
    target.tv_no_date = null;
  }
}
