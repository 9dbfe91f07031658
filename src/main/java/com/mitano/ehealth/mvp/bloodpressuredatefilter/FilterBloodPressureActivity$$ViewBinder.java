/*
 * Binds FilterBloodPressureActivity's views for ButterKnife. bind looks up the toolbar and title
 * text view, fails if either is missing from the layout, and stores them in the activity's fields.
 * It routes clicks on the back image to target.back() through a debouncing listener. unbind clears
 * the two fields, but the click listener stays on its view.
 */
package com.mitano.ehealth.mvp.bloodpressuredatefilter;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mitano.ehealth.R;

public class FilterBloodPressureActivity$$ViewBinder<T extends com.mitano.ehealth.mvp.bloodpressuredatefilter.FilterBloodPressureActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.filter_title, "field 'tv'");
    target.tv = finder.castView(view, R.id.filter_title, "field 'tv'");
    view = finder.findRequiredView(source, R.id.activity_filter_data_back_img, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.tv = null;
  }
}
