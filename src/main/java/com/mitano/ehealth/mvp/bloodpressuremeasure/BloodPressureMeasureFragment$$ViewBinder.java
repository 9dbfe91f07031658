/*
 * Connects BloodPressureMeasureFragment's widget fields and click handlers to its inflated layout.
 * bind looks up each view by resource id and casts it into the matching field. For the indication
 * button, the user head image and the add icon, it also installs a click listener that calls the
 * fragment's handler. unbind nulls the same ten fields, so the fragment keeps no references to
 * views after its layout is gone.
 */
package com.mitano.ehealth.mvp.bloodpressuremeasure;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mitano.ehealth.R;

public class BloodPressureMeasureFragment$$ViewBinder<T extends com.mitano.ehealth.mvp.bloodpressuremeasure.BloodPressureMeasureFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout that lacks one of these ids makes binding fail with the
   * description string in the error instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.indication, "field 'indicationButton' and method 'measure'");
    target.indicationButton = finder.castView(view, R.id.indication, "field 'indicationButton'");
    // The debouncing listener drops taps that land before the main thread has re-enabled it, so a
    // fast double tap calls measure only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.measure();
      }
    });
    view = finder.findRequiredView(source, R.id.user_head, "field 'headImg' and method 'show_Menu'");
    target.headImg = finder.castView(view, R.id.user_head, "field 'headImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.show_Menu();
      }
    });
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
    view = finder.findRequiredView(source, R.id.person_add, "field 'personAdd' and method 'personAddData'");
    target.personAdd = finder.castView(view, R.id.person_add, "field 'personAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.personAddData();
      }
    });
    view = finder.findRequiredView(source, R.id.measuring, "field 'measuring'");
    target.measuring = finder.castView(view, R.id.measuring, "field 'measuring'");
  }

  /**
   * Must mirror bind: any field added there needs nulling here too.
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
    target.personAdd = null;
    target.measuring = null;
  }
}
