/*
 * Connects the side menu's views to the fragment's fields and to its single click handler through
 * ButterKnife's Finder. Each required view is looked up by id. Four of them are also cast into
 * fields, and ten get a debouncing listener that passes the clicked view to `click`. `click` then
 * tells the entries apart by view id. `unbind` clears the four fields.
 */
package com.mitano.ehealth.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mitano.ehealth.R;

/**
 * Type parameter T allows any subclass of SlideMenuFragment, reached through the target reference.
 */
public class SlideMenuFragment$$ViewBinder<T extends com.mitano.ehealth.fragment.SlideMenuFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.user_head, "field 'avatarIV' and method 'click'");
    target.avatarIV = finder.castView(view, R.id.user_head, "field 'avatarIV'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // The clicked view p0 is passed on, because click() picks the action from its id.
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.no_user, "field 'img' and method 'click'");
    target.img = finder.castView(view, R.id.no_user, "field 'img'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.no_user_layout, "field 'layout' and method 'click'");
    target.layout = finder.castView(view, R.id.no_user_layout, "field 'layout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
    // The username view is only stored; it gets no listener, so taps on the name do nothing here.
    view = finder.findRequiredView(source, R.id.username, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.username, "field 'tv_name'");
    // The next entries have listeners only and no fields, so unbind does not touch them.
    view = finder.findRequiredView(source, R.id.personalInformation, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tagManagement, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.settings, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.suggestions, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.slide_menu_my_friend, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.slide_menu_my_device, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.slide_menu_my_order, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.click(p0);
        }
      });
  }

  /**
   * Nulls just the four fields; listeners stay on their views.
   */
  @Override
  public void unbind(T target) {
    target.avatarIV = null;
    target.img = null;
    target.layout = null;
    target.tv_name = null;
  }
}
