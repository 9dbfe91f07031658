/*
 * Binds ResetPwdActivity's only field, the pwd box stored as password, and attaches debounced
 * click listeners for showPwd, back and submit. unbind clears just that one field.
 */
package com.mitano.ehealth.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mitano.ehealth.R;

public class ResetPwdActivity$$ViewBinder<T extends ResetPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pwd, "field 'password'");
    target.password = finder.castView(view, R.id.pwd, "field 'password'");
    // see_password, activity_reset_back and submit receive listeners only and have no field, so
    // unbind has nothing else to clear.
    view = finder.findRequiredView(source, R.id.see_password, "method 'showPwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showPwd();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_reset_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.submit, "method 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override public void unbind(T target) {
    target.password = null;
  }
}
