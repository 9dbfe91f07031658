/*
 * Wires the create-inquiry screen's views into its fields and routes three of them to click
 * handlers. bind looks up each view by id, failing if it is missing, and casts it into the
 * matching field of the target activity. For the age, submit and back views it also attaches a
 * debouncing listener that calls fillAge, submit or back. unbind clears the same seven fields so
 * the activity no longer holds the views.
 */
package com.mitano.ehealth.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mitano.ehealth.R;

public class InquiryOrderCreateActivity$$ViewBinder<T extends InquiryOrderCreateActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_inquiry_create_tile, "field 'title'");
        target.title = finder.castView(view, R.id.tv_inquiry_create_tile, "field 'title'");
        // One lookup serves both the field and the click handler, which is why the description
        // string names both.
        view = finder.findRequiredView(source, R.id.free_ask_age_tv, "field 'tv_age' and method 'fillAge'");
        target.tv_age = finder.castView(view, R.id.free_ask_age_tv, "field 'tv_age'");
        // DebouncingOnClickListener drops a click that comes right after another one, so a fast
        // double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.fillAge();
            }
        });
        view = finder.findRequiredView(source, R.id.free_ask_main_content_et, "field 'et_content'");
        target.et_content = finder.castView(view, R.id.free_ask_main_content_et, "field 'et_content'");
        view = finder.findRequiredView(source, R.id.free_ask_sex_man_rb, "field 'rb_man'");
        target.rb_man = finder.castView(view, R.id.free_ask_sex_man_rb, "field 'rb_man'");
        view = finder.findRequiredView(source, R.id.free_ask_sex_woman_rb, "field 'rb_woman'");
        target.rb_woman = finder.castView(view, R.id.free_ask_sex_woman_rb, "field 'rb_woman'");
        view = finder.findRequiredView(source, R.id.free_ask_submit_tv, "field 'tv_submit' and method 'submit'");
        target.tv_submit = finder.castView(view, R.id.free_ask_submit_tv, "field 'tv_submit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.submit();
            }
        });
        view = finder.findRequiredView(source, R.id.free_ask_back_img, "field 'img_back' and method 'back'");
        target.img_back = finder.castView(view, R.id.free_ask_back_img, "field 'img_back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.back();
            }
        });
    }

    /**
     * Listeners set in bind are left on the views; only the field references are cleared.
     */
    @Override public void unbind(T target) {
        target.title = null;
        target.tv_age = null;
        target.et_content = null;
        target.rb_man = null;
        target.rb_woman = null;
        target.tv_submit = null;
        target.img_back = null;
    }
}
