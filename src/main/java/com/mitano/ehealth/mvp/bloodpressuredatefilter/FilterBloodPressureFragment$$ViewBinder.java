/*
 * Connects a FilterBloodPressureFragment to the views in its layout and routes clicks to its
 * handler methods through ButterKnife. bind finds each view by id under source, casts it to the
 * type of the matching field and stores it on target. Clickable views also get a
 * DebouncingOnClickListener that forwards to a no-argument method on the fragment. unbind undoes
 * only the field assignments, so the fragment stops holding its views.
 */
package com.mitano.ehealth.mvp.bloodpressuredatefilter;

import android.view.View;

import butterknife.ButterKnife;

import com.mitano.ehealth.R;

public class FilterBloodPressureFragment$$ViewBinder<T extends com.mitano.ehealth.mvp.bloodpressuredatefilter.FilterBloodPressureFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: when an id is absent from source, findRequiredView throws, and the
   * quoted description names the field or method in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.labels_rv, "field 'labelsRV'");
    target.labelsRV = finder.castView(view, R.id.labels_rv, "field 'labelsRV'");
    // A single lookup serves both the field and the click listener, so the description names both.
    view = finder.findRequiredView(source, R.id.one_week_bn, "field 'oneWeekBN' and method 'onClickOneWeekButton'");
    target.oneWeekBN = finder.castView(view, R.id.one_week_bn, "field 'oneWeekBN'");
    // The debouncing listener ignores clicks that arrive in quick succession, so a rapid double
    // tap does not run the handler twice.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // Each of the four period buttons forwards to a handler that reselects that button and
          // requests that period.
          target.onClickOneWeekButton();
        }
      });
    view = finder.findRequiredView(source, R.id.one_month_bn, "field 'oneMonthBN' and method 'onClickOneMonthButton'");
    target.oneMonthBN = finder.castView(view, R.id.one_month_bn, "field 'oneMonthBN'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickOneMonthButton();
        }
      });
    view = finder.findRequiredView(source, R.id.three_month_bn, "field 'threeMonthBN' and method 'onClickThreeMonthButton'");
    target.threeMonthBN = finder.castView(view, R.id.three_month_bn, "field 'threeMonthBN'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickThreeMonthButton();
        }
      });
    view = finder.findRequiredView(source, R.id.half_a_year_bn, "field 'halfAYearBN' and method 'onClickHalfAYearButton'");
    target.halfAYearBN = finder.castView(view, R.id.half_a_year_bn, "field 'halfAYearBN'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickHalfAYearButton();
        }
      });
    view = finder.findRequiredView(source, R.id.empty_chart_rl, "field 'emptyChart'");
    target.emptyChart = finder.castView(view, R.id.empty_chart_rl, "field 'emptyChart'");
    view = finder.findRequiredView(source, R.id.blood_pressure_chart, "field 'bloodPressureChart'");
    target.bloodPressureChart = finder.castView(view, R.id.blood_pressure_chart, "field 'bloodPressureChart'");
    view = finder.findRequiredView(source, R.id.blood_pressure_normal_count_tv, "field 'normalCountTV'");
    target.normalCountTV = finder.castView(view, R.id.blood_pressure_normal_count_tv, "field 'normalCountTV'");
    view = finder.findRequiredView(source, R.id.blood_pressure_first_grade_count_tv, "field 'firstGradeCountTV'");
    target.firstGradeCountTV = finder.castView(view, R.id.blood_pressure_first_grade_count_tv, "field 'firstGradeCountTV'");
    view = finder.findRequiredView(source, R.id.blood_pressure_second_grade_count_tv, "field 'secondGradeCountTV'");
    target.secondGradeCountTV = finder.castView(view, R.id.blood_pressure_second_grade_count_tv, "field 'secondGradeCountTV'");
    view = finder.findRequiredView(source, R.id.blood_pressure_third_grade_count_tv, "field 'thirdGradeCountTV'");
    target.thirdGradeCountTV = finder.castView(view, R.id.blood_pressure_third_grade_count_tv, "field 'thirdGradeCountTV'");
    // The four group rows are bound only for clicks. No field keeps them, so unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.blood_pressure_normal_rl, "method 'onClickNormalRL'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickNormalRL();
        }
      });
    view = finder.findRequiredView(source, R.id.blood_pressure_first_grade_rl, "method 'onClickFirstGradeRL'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickFirstGradeRL();
        }
      });
    view = finder.findRequiredView(source, R.id.blood_pressure_second_grade_rl, "method 'onClickSecondGradeRL'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickSecondGradeRL();
        }
      });
    view = finder.findRequiredView(source, R.id.blood_pressure_third_grade_rl, "method 'onClickThirdGradeRl'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickThirdGradeRl();
        }
      });
  }

  /**
   * Nulls the eleven view fields so the fragment drops its view references. The click listeners
   * set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.labelsRV = null;
    target.oneWeekBN = null;
    target.oneMonthBN = null;
    target.threeMonthBN = null;
    target.halfAYearBN = null;
    target.emptyChart = null;
    target.bloodPressureChart = null;
    target.normalCountTV = null;
    target.firstGradeCountTV = null;
    target.secondGradeCountTV = null;
    target.thirdGradeCountTV = null;
  }
}
