/*
 * Binds seven views from AddRecordNewActivity's layout into its fields, and attaches click
 * handlers to three of them. bind looks up each id with findRequiredView and casts it to the
 * field's type with castView. For back, save and delete it also attaches a
 * DebouncingOnClickListener that calls the matching method on the target. unbind reverses bind by
 * clearing every field that bind set.
 */
package com.mitano.ehealth.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mitano.ehealth.R;

public class AddRecordNewActivity$$ViewBinder<T extends AddRecordNewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails instead of returning null, so every id here must exist in the layout.
   * The description strings only name the field and method in that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.add_record_back, "field 'img' and method 'back'");
    target.img = finder.castView(view, R.id.add_record_back, "field 'img'");
    // The debouncing listener ignores a click that follows the previous one too quickly, so a fast
    // double tap runs back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.add_record_save, "field 'tv_save' and method 'save'");
    target.tv_save = finder.castView(view, R.id.add_record_save, "field 'tv_save'");
    // The same debounce matters most here, because save() starts a network upload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    view = finder.findRequiredView(source, R.id.checktime, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.checktime, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.record_describe, "field 'et_describe'");
    target.et_describe = finder.castView(view, R.id.record_describe, "field 'et_describe'");
    view = finder.findRequiredView(source, R.id.add_record_delete_btn, "field 'btn_delete' and method 'delete'");
    target.btn_delete = finder.castView(view, R.id.add_record_delete_btn, "field 'btn_delete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
    view = finder.findRequiredView(source, R.id.add_record_rl, "field 'rv'");
    target.rv = finder.castView(view, R.id.add_record_rl, "field 'rv'");
    view = finder.findRequiredView(source, R.id.add_record_title_rl, "field 'rv_title'");
    target.rv_title = finder.castView(view, R.id.add_record_title_rl, "field 'rv_title'");
  }

  /**
   * Clears every field that bind set, so the activity no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.img = null;
    target.tv_save = null;
    target.tv_time = null;
    target.et_describe = null;
    target.btn_delete = null;
    target.rv = null;
    target.rv_title = null;
  }
}
