/*
 * Connects the views of the person-make layout to the fields of a PersonMakeActivity and releases
 * them again. bind looks up each required view by ID in source, casts it to the field's type and
 * assigns it directly into the target, so those fields in PersonMakeActivity are package-private
 * rather than private. unbind sets the same 27 fields back to null so the activity stops holding
 * the views. bind has to run after the layout is inflated, because every lookup is required.
 */
package com.mitano.ehealth.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mitano.ehealth.R;
import com.mitano.ehealth.widget.CircleImageView;

/**
 * T may be PersonMakeActivity or a subclass of it, and the same field assignments serve both.
 */
public class PersonMakeActivity$$ViewBinder<T extends PersonMakeActivity> implements ButterKnife.ViewBinder<T>  {
  /**
   * source is the object the finder searches, such as the activity or a root view. The finder
   * decides how each lookup is performed.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup. Each pair of lines below first finds the view, then casts and
    // stores it.
    View view;
    // findRequiredView fails with an error naming the quoted field when the ID is absent from the
    // inflated layout, so a renamed ID surfaces at bind time rather than as a later null.
    view = finder.findRequiredView(source, R.id.person_make_title_back_img, "field 'img_title_back'");
    // castView converts to the declared field type, here ImageView. A view of another type under
    // this ID fails at this point.
    target.img_title_back = finder.castView(view, R.id.person_make_title_back_img, "field 'img_title_back'");
    view = finder.findRequiredView(source, R.id.person_make_title_name_tv, "field 'tv_title_name'");
    target.tv_title_name = finder.castView(view, R.id.person_make_title_name_tv, "field 'tv_title_name'");
    view = finder.findRequiredView(source, R.id.person_make_title_time_layout, "field 'layout_title_time'");
    target.layout_title_time = finder.castView(view, R.id.person_make_title_time_layout, "field 'layout_title_time'");
    view = finder.findRequiredView(source, R.id.person_make_title_time_tv, "field 'tv_title_time'");
    target.tv_title_time = finder.castView(view, R.id.person_make_title_time_tv, "field 'tv_title_time'");
    view = finder.findRequiredView(source, R.id.person_make_heart_et, "field 'et_heart'");
    target.et_heart = finder.castView(view, R.id.person_make_heart_et, "field 'et_heart'");
    view = finder.findRequiredView(source, R.id.person_make_heart_layout, "field 'layout_heart'");
    target.layout_heart = finder.castView(view, R.id.person_make_heart_layout, "field 'layout_heart'");
    view = finder.findRequiredView(source, R.id.person_make_heart_tv, "field 'tv_heart'");
    target.tv_heart = finder.castView(view, R.id.person_make_heart_tv, "field 'tv_heart'");
    view = finder.findRequiredView(source, R.id.person_make_high_gone_layout, "field 'layout_gone_high'");
    target.layout_gone_high = finder.castView(view, R.id.person_make_high_gone_layout, "field 'layout_gone_high'");
    view = finder.findRequiredView(source, R.id.person_make_high_et, "field 'et_high'");
    target.et_high = finder.castView(view, R.id.person_make_high_et, "field 'et_high'");
    view = finder.findRequiredView(source, R.id.person_make_high_layout, "field 'layout_high'");
    target.layout_high = finder.castView(view, R.id.person_make_high_layout, "field 'layout_high'");
    // img_user_head is declared as a CircleImageView, so the layout view with this ID must be one.
    view = finder.findRequiredView(source, R.id.person_make_user_head_img, "field 'img_user_head'");
    target.img_user_head = finder.castView(view, R.id.person_make_user_head_img, "field 'img_user_head'");
    view = finder.findRequiredView(source, R.id.person_make_high_tv, "field 'tv_high'");
    target.tv_high = finder.castView(view, R.id.person_make_high_tv, "field 'tv_high'");
    view = finder.findRequiredView(source, R.id.person_make_low_et, "field 'et_low'");
    target.et_low = finder.castView(view, R.id.person_make_low_et, "field 'et_low'");
    view = finder.findRequiredView(source, R.id.person_make_low_gone_layout, "field 'layout_gone_low'");
    target.layout_gone_low = finder.castView(view, R.id.person_make_low_gone_layout, "field 'layout_gone_low'");
    view = finder.findRequiredView(source, R.id.person_make_low_layout, "field 'layout_low'");
    target.layout_low = finder.castView(view, R.id.person_make_low_layout, "field 'layout_low'");
    view = finder.findRequiredView(source, R.id.person_make_low_tv, "field 'tv_low'");
    target.tv_low = finder.castView(view, R.id.person_make_low_tv, "field 'tv_low'");
    view = finder.findRequiredView(source, R.id.person_make_add_layout, "field 'layout_add'");
    target.layout_add = finder.castView(view, R.id.person_make_add_layout, "field 'layout_add'");
    // The description text uses the field's own spelling, lv_lable, so error messages match the
    // declaration.
    view = finder.findRequiredView(source, R.id.person_make_label_lv, "field 'lv_lable'");
    target.lv_lable = finder.castView(view, R.id.person_make_label_lv, "field 'lv_lable'");
    view = finder.findRequiredView(source, R.id.person_make_save_btn, "field 'btn_save'");
    target.btn_save = finder.castView(view, R.id.person_make_save_btn, "field 'btn_save'");
    view = finder.findRequiredView(source, R.id.person_make_select_cancel_tv, "field 'tv_cancel'");
    target.tv_cancel = finder.castView(view, R.id.person_make_select_cancel_tv, "field 'tv_cancel'");
    view = finder.findRequiredView(source, R.id.person_make_select_sure_tv, "field 'tv_sure'");
    target.tv_sure = finder.castView(view, R.id.person_make_select_sure_tv, "field 'tv_sure'");
    view = finder.findRequiredView(source, R.id.person_make_select_year_layout, "field 'layout_year'");
    target.layout_year = finder.castView(view, R.id.person_make_select_year_layout, "field 'layout_year'");
    view = finder.findRequiredView(source, R.id.person_make_select_month_layout, "field 'layout_month'");
    target.layout_month = finder.castView(view, R.id.person_make_select_month_layout, "field 'layout_month'");
    view = finder.findRequiredView(source, R.id.person_make_select_day_layout, "field 'layout_day'");
    target.layout_day = finder.castView(view, R.id.person_make_select_day_layout, "field 'layout_day'");
    // Bound under the field name exactly as declared in PersonMakeActivity, laytou_hour.
    view = finder.findRequiredView(source, R.id.person_make_select_hour_layout, "field 'laytou_hour'");
    target.laytou_hour = finder.castView(view, R.id.person_make_select_hour_layout, "field 'laytou_hour'");
    view = finder.findRequiredView(source, R.id.person_make_select_minute_layout, "field 'layout_minute'");
    target.layout_minute = finder.castView(view, R.id.person_make_select_minute_layout, "field 'layout_minute'");
    view = finder.findRequiredView(source, R.id.person_make_select_layout, "field 'layout_select'");
    target.layout_select = finder.castView(view, R.id.person_make_select_layout, "field 'layout_select'");
  }

  /**
   * Clears the fields in the same order that bind sets them. After this call the fields are null
   * and must not be used until bind runs again.
   */
  @Override public void unbind(T target) {
    target.img_title_back = null;
    target.tv_title_name = null;
    target.layout_title_time = null;
    target.tv_title_time = null;
    target.et_heart = null;
    target.layout_heart = null;
    target.tv_heart = null;
    target.layout_gone_high = null;
    target.et_high = null;
    target.layout_high = null;
    target.img_user_head = null;
    target.tv_high = null;
    target.et_low = null;
    target.layout_gone_low = null;
    target.layout_low = null;
    target.tv_low = null;
    target.layout_add = null;
    target.lv_lable = null;
    target.btn_save = null;
    target.tv_cancel = null;
    target.tv_sure = null;
    target.layout_year = null;
    target.layout_month = null;
    target.layout_day = null;
    target.laytou_hour = null;
    target.layout_minute = null;
    target.layout_select = null;
  }
}
