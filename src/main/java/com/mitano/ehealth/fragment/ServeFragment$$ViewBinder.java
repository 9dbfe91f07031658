/*
 * Connects the service screen's layout views to the fragment's fields and click methods through
 * ButterKnife's Finder. `bind` handles one view id at a time: it looks the view up, casts it into
 * the matching field where there is one, and attaches a debouncing listener that calls the
 * fragment method. `unbind` clears the same eight fields. The fragment runs `bind` from
 * `onViewCreated`, after inflation, so every id must already exist in the inflated layout.
 */
package com.mitano.ehealth.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mitano.ehealth.R;

/**
 * Type parameter T allows any subclass of ServeFragment to be bound, since fields and methods are
 * reached through the target.
 */
public class ServeFragment$$ViewBinder<T extends com.mitano.ehealth.fragment.ServeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Source is the fragment's root view; target and finder are final because the anonymous
   * listeners capture them.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error built from the quoted description when the id is
    // absent, so a layout change that drops this id breaks binding at startup instead of leaving a
    // null field.
    view = finder.findRequiredView(source, R.id.fl_container, "field 'bannerFL'");
    target.bannerFL = finder.castView(view, R.id.fl_container, "field 'bannerFL'");
    view = finder.findRequiredView(source, R.id.iv_banner, "field 'bannerIV' and method 'banner'");
    target.bannerIV = finder.castView(view, R.id.iv_banner, "field 'bannerIV'");
    // DebouncingOnClickListener drops a click that arrives before the previous debounced click has
    // been released, so double taps do not open two activities.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.banner();
        }
      });
    // Each tile follows the same three steps: find the view, store it in the field, then route its
    // click to the fragment method.
    view = finder.findRequiredView(source, R.id.fragment_server_free_ask, "field 'freelayout' and method 'free'");
    target.freelayout = finder.castView(view, R.id.fragment_server_free_ask, "field 'freelayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.free();
        }
      });
    view = finder.findRequiredView(source, R.id.fragment_server_expert_ask, "field 'expertlayout' and method 'expert'");
    target.expertlayout = finder.castView(view, R.id.fragment_server_expert_ask, "field 'expertlayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.expert();
        }
      });
    view = finder.findRequiredView(source, R.id.fragment_server_pay_ask, "field 'paylayout' and method 'pay'");
    target.paylayout = finder.castView(view, R.id.fragment_server_pay_ask, "field 'paylayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.pay();
        }
      });
    view = finder.findRequiredView(source, R.id.fragment_server_remind, "field 'remind' and method 'setRemind'");
    target.remind = finder.castView(view, R.id.fragment_server_remind, "field 'remind'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.setRemind();
        }
      });
    view = finder.findRequiredView(source, R.id.fragment_server_history, "field 'historylayout' and method 'hitsory'");
    target.historylayout = finder.castView(view, R.id.fragment_server_history, "field 'historylayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.hitsory();
        }
      });
    // Only needlogin is attached to this overlay; the description string serves only in error
    // messages.
    view = finder.findRequiredView(source, R.id.fragment_server_no_layout, "field 'rl_no_view', method 'needlogin', and method 'login'");
    target.rl_no_view = finder.castView(view, R.id.fragment_server_no_layout, "field 'rl_no_view'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.needlogin();
        }
      });
    // The mail entry has no field, so only a listener is set and unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.fragment_server_mail, "method 'mail'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.mail();
        }
      });
  }

  /**
   * Only the fields are nulled; the click listeners stay on the views, which still hold the
   * target.
   */
  @Override public void unbind(T target) {
    target.bannerFL = null;
    target.bannerIV = null;
    target.freelayout = null;
    target.expertlayout = null;
    target.paylayout = null;
    target.remind = null;
    target.historylayout = null;
    target.rl_no_view = null;
  }
}
