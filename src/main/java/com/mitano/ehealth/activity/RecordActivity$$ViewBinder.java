/*
 * Binds each annotated view field of a RecordActivity to the view with the matching layout id, and
 * clears the same fields again on unbind. bind looks up each id as a required view, casts it to
 * the field's type and assigns it. It also wires the back image to the activity's back method.
 * unbind sets the thirteen fields to null so the activity no longer holds its views.
 */
package com.mitano.ehealth.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mitano.ehealth.R;
import com.mitano.ehealth.widget.CircleImageView;
import com.mitano.ehealth.widget.LoadView;

public class RecordActivity$$ViewBinder<T extends RecordActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Views are looked up in source. The text passed with each id names the field in the error that
   * ButterKnife raises when a required view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loadview, "field 'loadView'");
    target.loadView = finder.castView(view, R.id.loadview, "field 'loadView'");
    view = finder.findRequiredView(source, R.id.user_img, "field 'userHead'");
    target.userHead = finder.castView(view, R.id.user_img, "field 'userHead'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'username'");
    target.username = finder.castView(view, R.id.user_name, "field 'username'");
    view = finder.findRequiredView(source, R.id.user_height, "field 'userHeight'");
    target.userHeight = finder.castView(view, R.id.user_height, "field 'userHeight'");
    view = finder.findRequiredView(source, R.id.user_weight, "field 'userWeight'");
    target.userWeight = finder.castView(view, R.id.user_weight, "field 'userWeight'");
    view = finder.findRequiredView(source, R.id.bmi, "field 'bmi'");
    target.bmi = finder.castView(view, R.id.bmi, "field 'bmi'");
    view = finder.findRequiredView(source, R.id.des_bmi, "field 'desBmi'");
    target.desBmi = finder.castView(view, R.id.des_bmi, "field 'desBmi'");
    view = finder.findRequiredView(source, R.id.default_record, "field 'default_record'");
    target.default_record = finder.castView(view, R.id.default_record, "field 'default_record'");
    view = finder.findRequiredView(source, R.id.record_listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.record_listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.record_title_layout, "field 'layout_record_title'");
    target.layout_record_title = finder.castView(view, R.id.record_title_layout, "field 'layout_record_title'");
    view = finder.findRequiredView(source, R.id.add_record, "field 'img_add'");
    target.img_add = finder.castView(view, R.id.add_record, "field 'img_add'");
    view = finder.findRequiredView(source, R.id.add_record_tv, "field 'tv_add_record'");
    target.tv_add_record = finder.castView(view, R.id.add_record_tv, "field 'tv_add_record'");
    // The back image is looked up once and used both for the field and for the click handler, so
    // its description names both.
    view = finder.findRequiredView(source, R.id.activity_record_back_img, "field 'img_back' and method 'back'");
    target.img_back = finder.castView(view, R.id.activity_record_back_img, "field 'img_back'");
    // A debouncing listener lets one click through and ignores the clicks that follow until it
    // re-enables itself, so a quick double tap calls back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.back();
      }
    });
  }

  /**
   * Clears every field that bind set. The click listener stays attached to the view itself.
   */
  @Override public void unbind(T target) {
    target.loadView = null;
    target.userHead = null;
    target.username = null;
    target.userHeight = null;
    target.userWeight = null;
    target.bmi = null;
    target.desBmi = null;
    target.default_record = null;
    target.listview = null;
    target.layout_record_title = null;
    target.img_add = null;
    target.tv_add_record = null;
    target.img_back = null;
  }
}
