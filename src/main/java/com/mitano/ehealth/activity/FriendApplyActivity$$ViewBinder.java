/*
 * Finds the four views of the friend-application screen in the given source and stores them in the
 * activity's fields. It also routes clicks on the back image and on the go text to the activity's
 * back method. unbind clears the same four fields, so bind has to run before the activity touches
 * them.
 */
package com.mitano.ehealth.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mitano.ehealth.R;

public class FriendApplyActivity$$ViewBinder<T extends com.mitano.ehealth.activity.FriendApplyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both clickable views get a debounced listener that calls back(), so tapping either the image
    // or the text closes the screen.
    view = finder.findRequiredView(source, R.id.friend_apply_back_img, "field 'img_back' and method 'back'");
    target.img_back = finder.castView(view, R.id.friend_apply_back_img, "field 'img_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.friend_apply_go_tv, "field 'tv_go' and method 'back'");
    target.tv_go = finder.castView(view, R.id.friend_apply_go_tv, "field 'tv_go'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // The empty-state layout and the list take no listeners; they are only stored so the activity
    // can toggle visibility and attach an adapter.
    view = finder.findRequiredView(source, R.id.friend_apply_null_view, "field 'layout_null'");
    target.layout_null = finder.castView(view, R.id.friend_apply_null_view, "field 'layout_null'");
    view = finder.findRequiredView(source, R.id.friend_apply_rv, "field 'rv_apply'");
    target.rv_apply = finder.castView(view, R.id.friend_apply_rv, "field 'rv_apply'");
  }

  @Override
  public void unbind(T target) {
    // Nulls exactly the fields bind set, so the activity no longer holds the views; listeners
    // already attached to the views are left on them.
    target.img_back = null;
    target.tv_go = null;
    target.layout_null = null;
    target.rv_apply = null;
  }
}
