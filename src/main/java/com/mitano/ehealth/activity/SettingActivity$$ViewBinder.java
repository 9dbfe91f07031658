/*
 * Connects SettingActivity's views to its fields and handlers. bind finds each required view by id
 * and stores cacheSize and logout on the target. It gives the logout, reset_pwd, clear_cache and
 * about_us views and the back image debouncing click listeners that call the matching target
 * methods. unbind clears only the two fields, because the other views are reached only through
 * their listeners.
 */
package com.mitano.ehealth.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mitano.ehealth.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cache_size, "field 'cacheSize'");
    target.cacheSize = finder.castView(view, R.id.cache_size, "field 'cacheSize'");
    view = finder.findRequiredView(source, R.id.logout, "field 'logout' and method 'logout'");
    target.logout = finder.castView(view, R.id.logout, "field 'logout'");
    // DebouncingOnClickListener suppresses a rapid repeat click, so a double tap on logout
    // triggers a single call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.logout();
      }
    });
    // Views bound only by method need no field, so the looked-up view is used just to attach the
    // listener.
    view = finder.findRequiredView(source, R.id.reset_pwd, "method 'resetPwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.resetPwd();
      }
    });
    view = finder.findRequiredView(source, R.id.clear_cache, "method 'clearCache'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.clearCache();
      }
    });
    view = finder.findRequiredView(source, R.id.about_us, "method 'aboutUs'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.aboutUs();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_setting_back_img, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.back();
      }
    });
  }

  @Override public void unbind(T target) {
    target.cacheSize = null;
    target.logout = null;
  }
}
