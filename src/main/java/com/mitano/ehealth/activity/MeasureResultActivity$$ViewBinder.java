/*
 * Connects MeasureResultActivity's view fields and click handlers to its inflated layout. bind
 * looks up each required view by id from the source and casts it into the matching field. On the
 * add layout, share text, submit button and back image it also sets a debouncing click listener
 * that calls the activity's addTag, share, submit or back method. unbind later sets the ten view
 * fields back to null.
 */
package com.mitano.ehealth.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mitano.ehealth.R;

public class MeasureResultActivity$$ViewBinder<T extends com.mitano.ehealth.activity.MeasureResultActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * If a view is missing from the layout, findRequiredView fails with the quoted field and method
   * names in its message, so every id used here must exist in the layout behind source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_measure_result_add_layout, "field 'layout_add' and method 'addTag'");
    target.layout_add = finder.castView(view, R.id.activity_measure_result_add_layout, "field 'layout_add'");
    // The debouncing listener ignores a second click that arrives before the first has finished
    // dispatching, so a quick double tap calls addTag once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addTag();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_measure_result_share_tv, "field 'tv_share' and method 'share'");
    target.tv_share = finder.castView(view, R.id.activity_measure_result_share_tv, "field 'tv_share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.share();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_measure_result_head_img, "field 'img_head'");
    target.img_head = finder.castView(view, R.id.activity_measure_result_head_img, "field 'img_head'");
    view = finder.findRequiredView(source, R.id.activity_measure_result_height_tv, "field 'tv_height'");
    target.tv_height = finder.castView(view, R.id.activity_measure_result_height_tv, "field 'tv_height'");
    view = finder.findRequiredView(source, R.id.activity_measure_result_low_tv, "field 'tv_low'");
    target.tv_low = finder.castView(view, R.id.activity_measure_result_low_tv, "field 'tv_low'");
    view = finder.findRequiredView(source, R.id.activity_measure_result_heart_tv, "field 'tv_heart'");
    target.tv_heart = finder.castView(view, R.id.activity_measure_result_heart_tv, "field 'tv_heart'");
    view = finder.findRequiredView(source, R.id.activity_measure_result_idea_tv, "field 'tv_idea'");
    target.tv_idea = finder.castView(view, R.id.activity_measure_result_idea_tv, "field 'tv_idea'");
    view = finder.findRequiredView(source, R.id.activity_measure_result_level_tv, "field 'tv_level'");
    target.tv_level = finder.castView(view, R.id.activity_measure_result_level_tv, "field 'tv_level'");
    view = finder.findRequiredView(source, R.id.activity_measure_resultr_submit_btn, "field 'btn_submit' and method 'submit'");
    target.btn_submit = finder.castView(view, R.id.activity_measure_resultr_submit_btn, "field 'btn_submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_measure_result_time_tv, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.activity_measure_result_time_tv, "field 'tv_time'");
    // The back image is looked up only to attach its click listener; it has no field, so unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.activity_measure_result_back_img, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners stay on the views and still reference target.
   */
  @Override public void unbind(T target) {
    target.layout_add = null;
    target.tv_share = null;
    target.img_head = null;
    target.tv_height = null;
    target.tv_low = null;
    target.tv_heart = null;
    target.tv_idea = null;
    target.tv_level = null;
    target.btn_submit = null;
    target.tv_time = null;
  }
}
