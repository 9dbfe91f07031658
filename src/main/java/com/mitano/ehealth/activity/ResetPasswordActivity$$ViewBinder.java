/*
 * Connects ResetPasswordActivity's views to its fields and click handlers. bind stores six views
 * on the target: the phone box, the code box, the get-code button, the password box, and the two
 * step panels. It then attaches debounced listeners for getVerificationCode, nextSetup, back,
 * showPwd and submit. unbind nulls those six fields but leaves the listeners attached.
 */
package com.mitano.ehealth.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mitano.ehealth.R;

public class ResetPasswordActivity$$ViewBinder<T extends ResetPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.username, "field 'username'");
    target.username = finder.castView(view, R.id.username, "field 'username'");
    view = finder.findRequiredView(source, R.id.code, "field 'code'");
    target.code = finder.castView(view, R.id.code, "field 'code'");
    // A single lookup of get_code serves both the getCode field and its click handler.
    view = finder.findRequiredView(source, R.id.get_code, "field 'getCode' and method 'getVerificationCode'");
    target.getCode = finder.castView(view, R.id.get_code, "field 'getCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getVerificationCode();
      }
    });
    // The pwd id is stored in the field named password, which the activity reads in showPwd and
    // submit.
    view = finder.findRequiredView(source, R.id.pwd, "field 'password'");
    target.password = finder.castView(view, R.id.pwd, "field 'password'");
    // setup_01 and setup_02 are assigned as plain View with no cast, since the activity only
    // toggles their visibility and animates them.
    view = finder.findRequiredView(source, R.id.setup_01, "field 'setup_01'");
    target.setup_01 = view;
    view = finder.findRequiredView(source, R.id.setup_02, "field 'setup_02'");
    target.setup_02 = view;
    // next_setup, reset_ped_back_img, see_password and submit are looked up only to attach
    // listeners. No field keeps them, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.next_setup, "method 'nextSetup'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.nextSetup();
      }
    });
    view = finder.findRequiredView(source, R.id.reset_ped_back_img, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.see_password, "method 'showPwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showPwd();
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
    target.username = null;
    target.code = null;
    target.getCode = null;
    target.password = null;
    target.setup_01 = null;
    target.setup_02 = null;
  }
}
