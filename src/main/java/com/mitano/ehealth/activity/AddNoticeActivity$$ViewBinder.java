/*
 * Binds the views of the notice edit layout to fields of AddNoticeActivity and wires its click
 * handlers. bind looks up each required view by id, casts it and stores it in the target, then
 * attaches debouncing click listeners that call selectNoticeMode, save and back on the activity.
 * unbind clears the four stored view fields.
 */
package com.mitano.ehealth.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mitano.ehealth.R;

public class AddNoticeActivity$$ViewBinder<T extends AddNoticeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only names the field or method in the error raised when the id is
    // missing from the layout.
    view = finder.findRequiredView(source, R.id.name, "field 'nameET'");
    target.nameET = finder.castView(view, R.id.name, "field 'nameET'");
    view = finder.findRequiredView(source, R.id.select_mode, "field 'noticeMode'");
    target.noticeMode = finder.castView(view, R.id.select_mode, "field 'noticeMode'");
    view = finder.findRequiredView(source, R.id.time_picker, "field 'timePicker'");
    target.timePicker = finder.castView(view, R.id.time_picker, "field 'timePicker'");
    // This one view is both stored as a field and given a click listener, so its description names
    // both.
    view = finder.findRequiredView(source, R.id.activity_notice_edit_select_layout, "field 'layout_select' and method 'selectNoticeMode'");
    target.layout_select = finder.castView(view, R.id.activity_notice_edit_select_layout, "field 'layout_select'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.selectNoticeMode();
      }
    });
    // The save and back views are not kept in fields; only their listeners are attached.
    view = finder.findRequiredView(source, R.id.save, "method 'save'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.save();
      }
    });
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.back();
      }
    });
  }

  /**
   * Only the view fields are nulled here; the listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.nameET = null;
    target.noticeMode = null;
    target.timePicker = null;
    target.layout_select = null;
  }
}
