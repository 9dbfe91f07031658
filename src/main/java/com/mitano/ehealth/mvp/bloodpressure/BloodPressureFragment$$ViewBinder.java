/*
 * Binds the blood pressure fragment's layout views to its fields and wires two click handlers for
 * the annotation-based view binding library. bind looks up each view by resource ID in the source,
 * fails with a descriptive message if one is missing, casts it to the field's type and stores it
 * on the target. The records and filter views also get debounced click listeners that call back
 * into the target. unbind clears the same nineteen fields, so bind must run before any field is
 * used and unbind after the views are gone.
 */
package com.mitano.ehealth.mvp.bloodpressure;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mitano.ehealth.R;
import com.mitano.ehealth.widget.CircleImageView;

/**
 * Generic over subclasses of the fragment so a subclass can reuse this binding; the fields are
 * package-visible, which lets this class in the same package assign them directly.
 */
public class BloodPressureFragment$$ViewBinder<T extends BloodPressureFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; after a cast it still refers to the same view, which
    // is why the click listeners below attach to it.
    View view;
    // The description string is what the finder reports when the ID is absent, naming both the
    // field and the method that depend on this view.
    view = finder.findRequiredView(source, R.id.medical_records_tv, "field 'medicalRecordsTV' and method 'openMedicalRecords'");
    target.medicalRecordsTV = finder.castView(view, R.id.medical_records_tv, "field 'medicalRecordsTV'");
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap opens the records screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openMedicalRecords();
      }
    });
    view = finder.findRequiredView(source, R.id.record_title_tv, "field 'recordTitleTV'");
    target.recordTitleTV = finder.castView(view, R.id.record_title_tv, "field 'recordTitleTV'");
    view = finder.findRequiredView(source, R.id.friend_info_rl, "field 'friendInfoRL'");
    target.friendInfoRL = finder.castView(view, R.id.friend_info_rl, "field 'friendInfoRL'");
    view = finder.findRequiredView(source, R.id.friend_img_cv, "field 'friendIconCV'");
    target.friendIconCV = finder.castView(view, R.id.friend_img_cv, "field 'friendIconCV'");
    view = finder.findRequiredView(source, R.id.friend_username_tv, "field 'friendUsernameTV'");
    target.friendUsernameTV = finder.castView(view, R.id.friend_username_tv, "field 'friendUsernameTV'");
    view = finder.findRequiredView(source, R.id.fragment_line_chart_filter_tv, "field 'filterTV' and method 'onClickFilterTV'");
    target.filterTV = finder.castView(view, R.id.fragment_line_chart_filter_tv, "field 'filterTV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through because onClickFilterTV takes it as a parameter,
        // unlike openMedicalRecords.
        target.onClickFilterTV(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.year_before_tv, "field 'yearBeforeTV'");
    target.yearBeforeTV = finder.castView(view, R.id.year_before_tv, "field 'yearBeforeTV'");
    view = finder.findRequiredView(source, R.id.year_tv, "field 'yearTV'");
    target.yearTV = finder.castView(view, R.id.year_tv, "field 'yearTV'");
    view = finder.findRequiredView(source, R.id.next_year_tv, "field 'nextYearTV'");
    target.nextYearTV = finder.castView(view, R.id.next_year_tv, "field 'nextYearTV'");
    view = finder.findRequiredView(source, R.id.month_list_hsv, "field 'monthListHSV'");
    target.monthListHSV = finder.castView(view, R.id.month_list_hsv, "field 'monthListHSV'");
    // Lookup goes by resource ID only, so the differing spelling of the ID and the field name has
    // no effect.
    view = finder.findRequiredView(source, R.id.mouth_list_ll, "field 'monthListLL'");
    target.monthListLL = finder.castView(view, R.id.mouth_list_ll, "field 'monthListLL'");
    view = finder.findRequiredView(source, R.id.day_list_hsv, "field 'dayListHSV'");
    target.dayListHSV = finder.castView(view, R.id.day_list_hsv, "field 'dayListHSV'");
    view = finder.findRequiredView(source, R.id.day_list_ll, "field 'dayListLL'");
    target.dayListLL = finder.castView(view, R.id.day_list_ll, "field 'dayListLL'");
    view = finder.findRequiredView(source, R.id.blood_pressure_chart, "field 'lineChart'");
    target.lineChart = finder.castView(view, R.id.blood_pressure_chart, "field 'lineChart'");
    view = finder.findRequiredView(source, R.id.empty_chart_rl, "field 'emptyChart'");
    target.emptyChart = finder.castView(view, R.id.empty_chart_rl, "field 'emptyChart'");
    view = finder.findRequiredView(source, R.id.high_pressure, "field 'highPressureTV'");
    target.highPressureTV = finder.castView(view, R.id.high_pressure, "field 'highPressureTV'");
    view = finder.findRequiredView(source, R.id.low_pressure, "field 'lowPressureTV'");
    target.lowPressureTV = finder.castView(view, R.id.low_pressure, "field 'lowPressureTV'");
    view = finder.findRequiredView(source, R.id.highest_measure_time_tv, "field 'highestMeasurementTimeTV'");
    target.highestMeasurementTimeTV = finder.castView(view, R.id.highest_measure_time_tv, "field 'highestMeasurementTimeTV'");
    view = finder.findRequiredView(source, R.id.lowest_measure_time_tv, "field 'lowestMeasurementTimeTV'");
    target.lowestMeasurementTimeTV = finder.castView(view, R.id.lowest_measure_time_tv, "field 'lowestMeasurementTimeTV'");
  }

  /**
   * Sets every field assigned in bind back to null so the fragment no longer keeps those views
   * reachable; any access to them before the next bind throws a NullPointerException.
   */
  @Override
  public void unbind(T target) {
    target.medicalRecordsTV = null;
    target.recordTitleTV = null;
    target.friendInfoRL = null;
    target.friendIconCV = null;
    target.friendUsernameTV = null;
    target.filterTV = null;
    target.yearBeforeTV = null;
    target.yearTV = null;
    target.nextYearTV = null;
    target.monthListHSV = null;
    target.monthListLL = null;
    target.dayListHSV = null;
    target.dayListLL = null;
    target.lineChart = null;
    target.emptyChart = null;
    target.highPressureTV = null;
    target.lowPressureTV = null;
    target.highestMeasurementTimeTV = null;
    target.lowestMeasurementTimeTV = null;
  }
}
