/*
 * Finds the back image and the doctor list in the given source and stores them in the activity's
 * fields. A debounced click on the image calls the activity's back method, and unbind nulls both
 * fields.
 */
package com.mitano.ehealth.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mitano.ehealth.R;

public class InquiryCharityActivity$$ViewBinder<T extends com.mitano.ehealth.activity.InquiryCharityActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.expert_ask_back_img, "field 'img_back' and method 'back'");
    target.img_back = finder.castView(view, R.id.expert_ask_back_img, "field 'img_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.expert_ask_rv, "field 'rv_expert'");
    target.rv_expert = finder.castView(view, R.id.expert_ask_rv, "field 'rv_expert'");
  }

  @Override
  public void unbind(T target) {
    // Clears the two fields set by bind.
    target.img_back = null;
    target.rv_expert = null;
  }
}
