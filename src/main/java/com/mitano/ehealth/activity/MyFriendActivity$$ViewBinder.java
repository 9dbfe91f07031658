/*
 * Binds the eleven view fields of a MyFriendActivity to the views with matching ids, and wires
 * four click handlers to its back, search and apply methods. bind looks up each view through the
 * Finder on the given source, casts it to the field's type and assigns it. unbind sets the same
 * eleven fields back to null. bind can only run once the layout holding these ids is inflated,
 * because every lookup is required and fails when a view is absent.
 */
package com.mitano.ehealth.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mitano.ehealth.R;

public class MyFriendActivity$$ViewBinder<T extends com.mitano.ehealth.activity.MyFriendActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description when the id is not found. The text names both
    // the field and the click method, so the error points at the binding that needs the view.
    view = finder.findRequiredView(source, R.id.my_friend_back_img, "field 'img_back' and method 'back'");
    target.img_back = finder.castView(view, R.id.my_friend_back_img, "field 'img_back'");
    // The listener is ButterKnife's DebouncingOnClickListener. It captures target, so the handler
    // calls back into the same activity instance that was bound.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.my_friend_add_img, "field 'img_add'");
    target.img_add = finder.castView(view, R.id.my_friend_add_img, "field 'img_add'");
    view = finder.findRequiredView(source, R.id.my_friend_et, "field 'et_my_friend'");
    target.et_my_friend = finder.castView(view, R.id.my_friend_et, "field 'et_my_friend'");
    view = finder.findRequiredView(source, R.id.my_friend_search_img, "field 'img_search' and method 'search'");
    target.img_search = finder.castView(view, R.id.my_friend_search_img, "field 'img_search'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.search();
      }
    });
    // The search text view and the search image both call search(), so either one starts the same
    // lookup.
    view = finder.findRequiredView(source, R.id.my_friend_search_tv, "field 'tv_search' and method 'search'");
    target.tv_search = finder.castView(view, R.id.my_friend_search_tv, "field 'tv_search'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.search();
      }
    });
    view = finder.findRequiredView(source, R.id.my_friend_null_go_tv, "field 'tv_go'");
    target.tv_go = finder.castView(view, R.id.my_friend_null_go_tv, "field 'tv_go'");
    view = finder.findRequiredView(source, R.id.my_friende_null_view, "field 'rl_null'");
    target.rl_null = finder.castView(view, R.id.my_friende_null_view, "field 'rl_null'");
    view = finder.findRequiredView(source, R.id.my_friend_apply_tv, "field 'tv_apply'");
    target.tv_apply = finder.castView(view, R.id.my_friend_apply_tv, "field 'tv_apply'");
    view = finder.findRequiredView(source, R.id.my_friend_rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.my_friend_rv, "field 'rv'");
    view = finder.findRequiredView(source, R.id.my_friend_search_rv, "field 'rv_search'");
    target.rv_search = finder.castView(view, R.id.my_friend_search_rv, "field 'rv_search'");
    view = finder.findRequiredView(source, R.id.my_friend_apply_layout, "field 'layout_apply' and method 'apply'");
    target.layout_apply = finder.castView(view, R.id.my_friend_apply_layout, "field 'layout_apply'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.apply();
      }
    });
  }

  /**
   * Only the eleven fields are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.img_back = null;
    target.img_add = null;
    target.et_my_friend = null;
    target.img_search = null;
    target.tv_search = null;
    target.tv_go = null;
    target.rl_null = null;
    target.tv_apply = null;
    target.rv = null;
    target.rv_search = null;
    target.layout_apply = null;
  }
}
