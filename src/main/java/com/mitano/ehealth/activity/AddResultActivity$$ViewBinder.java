/*
 * Binds the add-result screen's views into the fields of an AddResultActivity and connects three
 * of those views to its back, addTag and submit methods. bind looks up each view by id in the
 * given source, casts it to the field's type and stores it on the target. unbind clears the same
 * nine fields again.
 */
package com.mitano.ehealth.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mitano.ehealth.R;

/**
 * The type parameter lets one binder serve AddResultActivity or any subclass, since the target
 * fields and methods are package-visible members of that class.
 */
public class AddResultActivity$$ViewBinder<T extends AddResultActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so each listener below is attached to the view
        // found just before it.
        View view;
        // findRequiredView fails with an error naming the quoted field when the id is absent from
        // the layout, so a missing view stops binding rather than leaving a null field.
        view = finder.findRequiredView(source, R.id.activity_add_result_time_tv, "field 'tv_time'");
        target.tv_time = finder.castView(view, R.id.activity_add_result_time_tv, "field 'tv_time'");
        // This view serves as both a field and a click target, so the description names both the
        // field and the method.
        view = finder.findRequiredView(source, R.id.activity_add_result_delete_tv, "field 'tv_delete' and method 'back'");
        target.tv_delete = finder.castView(view, R.id.activity_add_result_delete_tv, "field 'tv_delete'");
        // ButterKnife's debouncing listener drops extra clicks that arrive before the current one
        // is handled, so a quick double tap calls back only once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.back();
                    }
                });
        view = finder.findRequiredView(source, R.id.activity_add_result_add_layout, "field 'layout_add' and method 'addTag'");
        target.layout_add = finder.castView(view, R.id.activity_add_result_add_layout, "field 'layout_add'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.addTag();
                    }
                });
        // Submit is debounced too, which keeps a double tap from starting two upload requests.
        view = finder.findRequiredView(source, R.id.activity_add_result_submit_btn, "field 'btn_submit' and method 'submit'");
        target.btn_submit = finder.castView(view, R.id.activity_add_result_submit_btn, "field 'btn_submit'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.submit();
                    }
                });
        // The remaining views are only stored; they get no listeners here.
        view = finder.findRequiredView(source, R.id.activity_add_result_head_img, "field 'img_head'");
        target.img_head = finder.castView(view, R.id.activity_add_result_head_img, "field 'img_head'");
        view = finder.findRequiredView(source, R.id.activity_add_result_heart_et, "field 'et_heart'");
        target.et_heart = finder.castView(view, R.id.activity_add_result_heart_et, "field 'et_heart'");
        view = finder.findRequiredView(source, R.id.activity_add_result_height_et, "field 'et_height'");
        target.et_height = finder.castView(view, R.id.activity_add_result_height_et, "field 'et_height'");
        view = finder.findRequiredView(source, R.id.activity_add_result_low_et, "field 'et_low'");
        target.et_low = finder.castView(view, R.id.activity_add_result_low_et, "field 'et_low'");
        view = finder.findRequiredView(source, R.id.activity_add_result_lv, "field 'lv'");
        target.lv = finder.castView(view, R.id.activity_add_result_lv, "field 'lv'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields means the activity keeps no references to views after unbinding.
        target.tv_time = null;
        target.tv_delete = null;
        target.layout_add = null;
        target.btn_submit = null;
        target.img_head = null;
        target.et_heart = null;
        target.et_height = null;
        target.et_low = null;
        target.lv = null;
    }
}
