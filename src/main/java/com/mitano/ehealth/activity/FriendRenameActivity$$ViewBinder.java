/*
 * Finds the five views of the friend-rename screen in the given source and stores them in the
 * activity's fields. Clicks on the save text go to save and clicks on the back image go to back.
 * unbind nulls the same five fields.
 */
package com.mitano.ehealth.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mitano.ehealth.R;

public class FriendRenameActivity$$ViewBinder<T extends com.mitano.ehealth.activity.FriendRenameActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The grid, the input label and the input box are only stored; the activity switches the label
    // and box between visible and gone.
    view = finder.findRequiredView(source, R.id.rename_friend_rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rename_friend_rv, "field 'rv'");
    view = finder.findRequiredView(source, R.id.rename_friend_tv, "field 'tv_rename'");
    target.tv_rename = finder.castView(view, R.id.rename_friend_tv, "field 'tv_rename'");
    view = finder.findRequiredView(source, R.id.rename_friend_et, "field 'et_rename'");
    target.et_rename = finder.castView(view, R.id.rename_friend_et, "field 'et_rename'");
    // The save view gets a debounced listener that forwards to the activity's save method.
    view = finder.findRequiredView(source, R.id.rename_friend_save, "field 'tv_save' and method 'save'");
    target.tv_save = finder.castView(view, R.id.rename_friend_save, "field 'tv_save'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    view = finder.findRequiredView(source, R.id.rename_friend_back_img, "field 'img_back' and method 'back'");
    target.img_back = finder.castView(view, R.id.rename_friend_back_img, "field 'img_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears every field bind assigned; listeners stay attached to the views.
    target.rv = null;
    target.tv_rename = null;
    target.et_rename = null;
    target.tv_save = null;
    target.img_back = null;
  }
}
