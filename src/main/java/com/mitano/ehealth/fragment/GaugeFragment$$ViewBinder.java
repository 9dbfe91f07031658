/*
 * Connects GaugeFragment to its inflated layout: bind looks up each required view by id, casts it
 * into the matching fragment field and, for six of them, attaches a click listener that calls a
 * fragment method. The description strings passed with each lookup only serve ButterKnife's error
 * messages. unbind clears the thirteen fields that bind filled.
 */
package com.mitano.ehealth.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mitano.ehealth.R;
import com.mitano.ehealth.widget.CircleImageView;

public class GaugeFragment$$ViewBinder<T extends GaugeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if the id is absent from source, so every one of these views must
   * exist in the layout. castView then fails if a view's class does not fit the field's declared
   * type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The single local is reused for every lookup, so each listener must be attached right after
    // its own lookup, before view is reassigned.
    View view;
    view = finder.findRequiredView(source, R.id.indication, "field 'indicationButton' and method 'show_warning'");
    target.indicationButton = finder.castView(view, R.id.indication, "field 'indicationButton'");
    // ButterKnife's debouncing listener drops a click that arrives while a previous click is still
    // being handled, so fast double taps reach the fragment method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.show_warning();
      }
    });
    view = finder.findRequiredView(source, R.id.user_head, "field 'headImg' and method 'show_Menu'");
    target.headImg = finder.castView(view, R.id.user_head, "field 'headImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.show_Menu();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_bg_circle, "field 'layoutCircle'");
    target.layoutCircle = finder.castView(view, R.id.ll_bg_circle, "field 'layoutCircle'");
    view = finder.findRequiredView(source, R.id.heart_rate, "field 'heartRate'");
    target.heartRate = finder.castView(view, R.id.heart_rate, "field 'heartRate'");
    view = finder.findRequiredView(source, R.id.high_pressure, "field 'highPressure'");
    target.highPressure = finder.castView(view, R.id.high_pressure, "field 'highPressure'");
    view = finder.findRequiredView(source, R.id.low_pressure, "field 'lowPressure'");
    target.lowPressure = finder.castView(view, R.id.low_pressure, "field 'lowPressure'");
    view = finder.findRequiredView(source, R.id.heart_rate_chart, "field 'heartRateChart'");
    target.heartRateChart = finder.castView(view, R.id.heart_rate_chart, "field 'heartRateChart'");
    view = finder.findRequiredView(source, R.id.loose_finger, "field 'looseFinger'");
    target.looseFinger = finder.castView(view, R.id.loose_finger, "field 'looseFinger'");
    view = finder.findRequiredView(source, R.id.person_add, "field 'personAdd' and method 'personAddData'");
    target.personAdd = finder.castView(view, R.id.person_add, "field 'personAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.personAddData();
      }
    });
    view = finder.findRequiredView(source, R.id.measuring, "field 'measuring'");
    target.measuring = finder.castView(view, R.id.measuring, "field 'measuring'");
    // The whole warning overlay is the click target, so a tap anywhere on it calls warning(), not
    // only a tap on a child view.
    view = finder.findRequiredView(source, R.id.warning, "field 'layout_waring' and method 'warning'");
    target.layout_waring = finder.castView(view, R.id.warning, "field 'layout_waring'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.warning();
      }
    });
    view = finder.findRequiredView(source, R.id.close_warning, "field 'img_close' and method 'close'");
    target.img_close = finder.castView(view, R.id.close_warning, "field 'img_close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.close();
      }
    });
    view = finder.findRequiredView(source, R.id.never_warning, "field 'img_never' and method 'never'");
    target.img_never = finder.castView(view, R.id.never_warning, "field 'img_never'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.never();
      }
    });
  }

  /**
   * Only the fields are cleared; the listeners stay on the views and still reference target.
   */
  @Override public void unbind(T target) {
    target.indicationButton = null;
    target.headImg = null;
    target.layoutCircle = null;
    target.heartRate = null;
    target.highPressure = null;
    target.lowPressure = null;
    target.heartRateChart = null;
    target.looseFinger = null;
    target.personAdd = null;
    target.measuring = null;
    target.layout_waring = null;
    target.img_close = null;
    target.img_never = null;
  }
}
