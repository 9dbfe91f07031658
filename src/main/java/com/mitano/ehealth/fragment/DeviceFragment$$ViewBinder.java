/*
 * Wires the views of DeviceFragment's layout to the fragment's fields and routes taps on three of
 * those views to its click method. bind looks up each required view by id in the source, casts it
 * to the field's type and assigns it. The three clickable views also get a debouncing listener
 * that forwards the tapped view to target.click. unbind sets all eleven fields back to null so the
 * fragment keeps no view references after teardown.
 */
package com.mitano.ehealth.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mitano.ehealth.R;

public class DeviceFragment$$ViewBinder<T extends com.mitano.ehealth.fragment.DeviceFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws, naming the field from the description string, when an id is absent
   * from the source. Every id used here must therefore exist in the inflated layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each lookup, so each listener must be attached before view is
    // reassigned.
    View view;
    view = finder.findRequiredView(source, R.id.fragment_device_measure_height_tv, "field 'tv_height'");
    target.tv_height = finder.castView(view, R.id.fragment_device_measure_height_tv, "field 'tv_height'");
    view = finder.findRequiredView(source, R.id.fragment_device_measure_low_tv, "field 'tv_low'");
    target.tv_low = finder.castView(view, R.id.fragment_device_measure_low_tv, "field 'tv_low'");
    view = finder.findRequiredView(source, R.id.fragment_device_measure_heart_tv, "field 'tv_heart'");
    target.tv_heart = finder.castView(view, R.id.fragment_device_measure_heart_tv, "field 'tv_heart'");
    view = finder.findRequiredView(source, R.id.fragment_device_measure_head_img, "field 'img_head'");
    target.img_head = finder.castView(view, R.id.fragment_device_measure_head_img, "field 'img_head'");
    view = finder.findRequiredView(source, R.id.fragment_device_measure_state_tv, "field 'tv_state'");
    target.tv_state = finder.castView(view, R.id.fragment_device_measure_state_tv, "field 'tv_state'");
    view = finder.findRequiredView(source, R.id.fragment_device_measure_idea_tv, "field 'tv_idea'");
    target.tv_idea = finder.castView(view, R.id.fragment_device_measure_idea_tv, "field 'tv_idea'");
    view = finder.findRequiredView(source, R.id.fragment_device_measure_level_tv, "field 'tv_level'");
    target.tv_level = finder.castView(view, R.id.fragment_device_measure_level_tv, "field 'tv_level'");
    view = finder.findRequiredView(source, R.id.fragment_device_measure_time_tv, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.fragment_device_measure_time_tv, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.frament_bind_device_tv, "field 'tv_bind_device' and method 'click'");
    target.tv_bind_device = finder.castView(view, R.id.frament_bind_device_tv, "field 'tv_bind_device'");
    // DebouncingOnClickListener ignores a click that arrives right after another, so a quick
    // double tap reaches click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // All three listeners call the same target.click, which tells the views apart by id.
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_device_measure_user_head_img, "field 'img_user_head' and method 'click'");
    target.img_user_head = finder.castView(view, R.id.fragment_device_measure_user_head_img, "field 'img_user_head'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_device_measure_add_img, "field 'img_add' and method 'click'");
    target.img_add = finder.castView(view, R.id.fragment_device_measure_add_img, "field 'img_add'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Only the fields are cleared here; the click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.tv_height = null;
    target.tv_low = null;
    target.tv_heart = null;
    target.img_head = null;
    target.tv_state = null;
    target.tv_idea = null;
    target.tv_level = null;
    target.tv_time = null;
    target.tv_bind_device = null;
    target.img_user_head = null;
    target.img_add = null;
  }
}
