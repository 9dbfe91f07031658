/*
 * Wires the device-measure layout into an activity of type T: bind looks up each view by id on the
 * source, casts it to the field's type and stores it, and also routes clicks on the back image to
 * target.back(); unbind sets the same nine fields back to null.
 */
package com.mitano.ehealth.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mitano.ehealth.R;

public class DeviceMeasureActivity$$ViewBinder<T extends com.mitano.ehealth.activity.DeviceMeasureActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws when the id is missing from the source hierarchy, and the
   * quoted description goes into the message. A layout without any of these ids therefore fails at
   * bind time rather than later with a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_device_measure_height_tv, "field 'tv_height'");
    target.tv_height = finder.castView(view, R.id.activity_device_measure_height_tv, "field 'tv_height'");
    view = finder.findRequiredView(source, R.id.activity_device_measure_low_tv, "field 'tv_low'");
    target.tv_low = finder.castView(view, R.id.activity_device_measure_low_tv, "field 'tv_low'");
    view = finder.findRequiredView(source, R.id.activity_device_measure_heart_tv, "field 'tv_heart'");
    target.tv_heart = finder.castView(view, R.id.activity_device_measure_heart_tv, "field 'tv_heart'");
    view = finder.findRequiredView(source, R.id.activity_device_measure_head_img, "field 'img_head'");
    target.img_head = finder.castView(view, R.id.activity_device_measure_head_img, "field 'img_head'");
    view = finder.findRequiredView(source, R.id.activity_device_measure_state_tv, "field 'tv_state'");
    target.tv_state = finder.castView(view, R.id.activity_device_measure_state_tv, "field 'tv_state'");
    view = finder.findRequiredView(source, R.id.activity_device_measure_back_img, "field 'img' and method 'back'");
    target.img = finder.castView(view, R.id.activity_device_measure_back_img, "field 'img'");
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap calls back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_device_measure_idea_tv, "field 'tv_idea'");
    target.tv_idea = finder.castView(view, R.id.activity_device_measure_idea_tv, "field 'tv_idea'");
    view = finder.findRequiredView(source, R.id.activity_device_measure_level_tv, "field 'tv_level'");
    target.tv_level = finder.castView(view, R.id.activity_device_measure_level_tv, "field 'tv_level'");
    view = finder.findRequiredView(source, R.id.activity_device_measure_time_tv, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.activity_device_measure_time_tv, "field 'tv_time'");
  }

  /**
   * Clears every field that bind assigned, so the target no longer holds references to the views
   * after unbinding.
   */
  @Override public void unbind(T target) {
    target.tv_height = null;
    target.tv_low = null;
    target.tv_heart = null;
    target.img_head = null;
    target.tv_state = null;
    target.img = null;
    target.tv_idea = null;
    target.tv_level = null;
    target.tv_time = null;
  }
}
