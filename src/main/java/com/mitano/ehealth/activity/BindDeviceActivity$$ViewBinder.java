/*
 * Connects the bind-device screen's layout views to the activity's fields and click handlers, and
 * clears those fields again. bind looks up each view by id with findRequiredView, which fails if
 * the id is absent from the source, and casts it into the matching field. For the clickable views
 * it installs a DebouncingOnClickListener that forwards the tap to the activity method. unbind
 * nulls the fields that bind set, so it is meant to follow a bind on the same target.
 */
package com.mitano.ehealth.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mitano.ehealth.R;

public class BindDeviceActivity$$ViewBinder<T extends com.mitano.ehealth.activity.BindDeviceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_bind_device_img, "field 'img'");
    target.img = finder.castView(view, R.id.activity_bind_device_img, "field 'img'");
    // The back image and the cancel text both go to cencel, which tells them apart by the clicked
    // view's id, so the view is passed through as p0.
    view = finder.findRequiredView(source, R.id.activity_bind_device_back_img, "field 'img_back' and method 'cencel'");
    target.img_back = finder.castView(view, R.id.activity_bind_device_back_img, "field 'img_back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.cencel(p0);
        }
      });
    // tv_device's handler is find, which reads the current label text to decide between confirming
    // and searching again.
    view = finder.findRequiredView(source, R.id.activity_bind_device_tv, "field 'tv_device' and method 'find'");
    target.tv_device = finder.castView(view, R.id.activity_bind_device_tv, "field 'tv_device'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.find();
        }
      });
    view = finder.findRequiredView(source, R.id.activity_bind_device_cencel_tv, "field 'tv_cencel' and method 'cencel'");
    target.tv_cencel = finder.castView(view, R.id.activity_bind_device_cencel_tv, "field 'tv_cencel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.cencel(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.activity_bind_device_find_tv, "field 'tv_find'");
    target.tv_find = finder.castView(view, R.id.activity_bind_device_find_tv, "field 'tv_find'");
    view = finder.findRequiredView(source, R.id.activity_bind_device_name_tv, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.activity_bind_device_name_tv, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.activity_bind_device_left_tv, "field 'tv_left'");
    target.tv_left = finder.castView(view, R.id.activity_bind_device_left_tv, "field 'tv_left'");
    // tv_question opens the help screen through question and closes this one.
    view = finder.findRequiredView(source, R.id.activity_bind_device_question_tv, "field 'tv_question' and method 'question'");
    target.tv_question = finder.castView(view, R.id.activity_bind_device_question_tv, "field 'tv_question'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.question();
        }
      });
    view = finder.findRequiredView(source, R.id.activity_bind_device_show_layout, "field 'layout_show'");
    target.layout_show = finder.castView(view, R.id.activity_bind_device_show_layout, "field 'layout_show'");
  }

  /**
   * Nulls the same nine fields that bind assigned; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.img = null;
    target.img_back = null;
    target.tv_device = null;
    target.tv_cencel = null;
    target.tv_find = null;
    target.tv_name = null;
    target.tv_left = null;
    target.tv_question = null;
    target.layout_show = null;
  }
}
