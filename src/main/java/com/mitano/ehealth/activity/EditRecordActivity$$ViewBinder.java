/*
 * Wires the views of EditRecordActivity's layout into its fields and hooks up its click handlers.
 * bind looks up each view by id in the source and casts it to the field's type. For clickable
 * views it attaches a debouncing listener that forwards to selectTime, updateRecords or back.
 * unbind later drops the field references.
 */
package com.mitano.ehealth.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mitano.ehealth.R;
import com.mitano.ehealth.widget.FlowTagLayout;

public class EditRecordActivity$$ViewBinder<T extends com.mitano.ehealth.activity.EditRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the binding target so that a missing view can be reported by
    // name, because a required lookup fails rather than returning null.
    view = finder.findRequiredView(source, R.id.tag, "field 'mTag'");
    target.mTag = finder.castView(view, R.id.tag, "field 'mTag'");
    view = finder.findRequiredView(source, R.id.time, "field 'mTime' and method 'selectTime'");
    target.mTime = finder.castView(view, R.id.time, "field 'mTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTime();
      }
    });
    view = finder.findRequiredView(source, R.id.des, "field 'mDes'");
    target.mDes = finder.castView(view, R.id.des, "field 'mDes'");
    view = finder.findRequiredView(source, R.id.gv, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gv, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.save_record, "field 'button' and method 'updateRecords'");
    target.button = finder.castView(view, R.id.save_record, "field 'button'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateRecords();
      }
    });
    // Only a click method is bound here and no field is set, so unbind has nothing to clear for
    // this view.
    view = finder.findRequiredView(source, R.id.activity_about_back_img, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  /**
   * Clears the five fields set in bind; it does not touch the listeners attached there.
   */
  @Override
  public void unbind(T target) {
    target.mTag = null;
    target.mTime = null;
    target.mDes = null;
    target.gridView = null;
    target.button = null;
  }
}
