/*
 * Connects NoUserActivity's view fields to the views of a layout and wires its two click handlers.
 * bind looks up each id with findRequiredView, which fails with the quoted description if the id
 * is absent, then casts the view into the matching field. The indication and user_head views also
 * get a DebouncingOnClickListener that calls measure and show_Menu. unbind only clears the nine
 * fields and leaves the listeners on the views.
 */
package com.mitano.ehealth.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mitano.ehealth.R;

public class NoUserActivity$$ViewBinder<T extends com.mitano.ehealth.activity.NoUserActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.indication, "field 'indicationButton' and method 'measure'");
    target.indicationButton = finder.castView(view, R.id.indication, "field 'indicationButton'");
    // DebouncingOnClickListener ignores further clicks until its re-enable task has run on the
    // main thread, so a quick double tap calls measure once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.measure();
      }
    });
    view = finder.findRequiredView(source, R.id.user_head, "field 'headImg' and method 'show_Menu'");
    target.headImg = finder.castView(view, R.id.user_head, "field 'headImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.show_Menu();
      }
    });
    // The remaining seven views have no handlers; each is looked up and cast the same way, and
    // castView fails if a view's actual type differs from its field's type.
    view = finder.findRequiredView(source, R.id.ll_bg_circle, "field 'layoutCircle'");
    target.layoutCircle = finder.castView(view, R.id.ll_bg_circle, "field 'layoutCircle'");
    view = finder.findRequiredView(source, R.id.heart_rate, "field 'heartRateTV'");
    target.heartRateTV = finder.castView(view, R.id.heart_rate, "field 'heartRateTV'");
    view = finder.findRequiredView(source, R.id.high_pressure, "field 'highPressureTV'");
    target.highPressureTV = finder.castView(view, R.id.high_pressure, "field 'highPressureTV'");
    view = finder.findRequiredView(source, R.id.low_pressure, "field 'lowPressureTV'");
    target.lowPressureTV = finder.castView(view, R.id.low_pressure, "field 'lowPressureTV'");
    view = finder.findRequiredView(source, R.id.heart_rate_chart, "field 'heartRateChartLL'");
    target.heartRateChartLL = finder.castView(view, R.id.heart_rate_chart, "field 'heartRateChartLL'");
    view = finder.findRequiredView(source, R.id.loose_finger, "field 'looseFinger'");
    target.looseFinger = finder.castView(view, R.id.loose_finger, "field 'looseFinger'");
    view = finder.findRequiredView(source, R.id.measuring, "field 'measuring'");
    target.measuring = finder.castView(view, R.id.measuring, "field 'measuring'");
  }

  /**
   * Clearing the fields means the activity holds no views after unbinding, while the click
   * listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.indicationButton = null;
    target.headImg = null;
    target.layoutCircle = null;
    target.heartRateTV = null;
    target.highPressureTV = null;
    target.lowPressureTV = null;
    target.heartRateChartLL = null;
    target.looseFinger = null;
    target.measuring = null;
  }
}
