/*
 * Wires SelectLabelActivity's views to its fields and click handlers. bind finds each view by id
 * in source, stores img, btn and lv on the target, and gives the back image, submit button and add
 * layout debouncing click listeners that call back, submit and add. unbind nulls the three fields
 * so the activity stops holding those views.
 */
package com.mitano.ehealth.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mitano.ehealth.R;

public class SelectLabelActivity$$ViewBinder<T extends SelectLabelActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is absent from source, so every
    // listed id must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.activity_select_label_back_img, "field 'img' and method 'back'");
    target.img = finder.castView(view, R.id.activity_select_label_back_img, "field 'img'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_select_label_submit_btn, "field 'btn' and method 'submit'");
    target.btn = finder.castView(view, R.id.activity_select_label_submit_btn, "field 'btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.submit();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_select_label_lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.activity_select_label_lv, "field 'lv'");
    // The add layout has no field, only a listener, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.activity_select_label_add_layout, "method 'add'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.add();
      }
    });
  }

  @Override public void unbind(T target) {
    target.img = null;
    target.btn = null;
    target.lv = null;
  }
}
