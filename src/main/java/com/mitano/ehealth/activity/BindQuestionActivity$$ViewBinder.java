/*
 * Connects the question screen's list and back image to the activity: bind finds each required
 * view by id, casts it into rv or img_back, and makes the back image call back through a debounced
 * click listener, while unbind nulls both fields.
 */
package com.mitano.ehealth.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mitano.ehealth.R;

public class BindQuestionActivity$$ViewBinder<T extends com.mitano.ehealth.activity.BindQuestionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bind_question_rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.bind_question_rv, "field 'rv'");
    view = finder.findRequiredView(source, R.id.bind_question_back, "field 'img_back' and method 'back'");
    target.img_back = finder.castView(view, R.id.bind_question_back, "field 'img_back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back();
        }
      });
  }

  @Override public void unbind(T target) {
    target.rv = null;
    target.img_back = null;
  }
}
