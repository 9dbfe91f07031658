/*
 * Binds FeedbackActivity's text field and back image by id and attaches debounced click listeners.
 * The back image triggers back, and the submit view triggers submit. unbind clears the two fields
 * but leaves the listeners in place.
 */
package com.mitano.ehealth.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mitano.ehealth.R;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content, "field 'contentET'");
    target.contentET = finder.castView(view, R.id.content, "field 'contentET'");
    // A single lookup serves both the field and its listener, so its description names both.
    view = finder.findRequiredView(source, R.id.activity_setting_back_img, "field 'img_back' and method 'back'");
    target.img_back = finder.castView(view, R.id.activity_setting_back_img, "field 'img_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.submit, "method 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The submit view is only wired to a click and has no field of its own.
        target.submit();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.contentET = null;
    target.img_back = null;
  }
}
