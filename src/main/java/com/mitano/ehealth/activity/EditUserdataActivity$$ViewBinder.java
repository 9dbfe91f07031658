/*
 * Binds EditUserdataActivity's avatar, nickname, sex, birthday, height and weight views by id, and
 * wires seven clickable views to its handlers. Each lookup uses ButterKnife's required-view
 * finder, so a missing id fails binding with the given description. The five profile rows share
 * editUserdata, which receives the clicked view and switches on its id. The skip text and submit
 * button call handlers that take no view. unbind clears only the six fields and leaves the click
 * listeners on their views.
 */
package com.mitano.ehealth.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mitano.ehealth.R;
import com.mitano.ehealth.widget.CircleImageView;

public class EditUserdataActivity$$ViewBinder<T extends EditUserdataActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each find and cast pair passes the same id and description, so a missing view or a view of
    // the wrong type is reported by field name.
    view = finder.findRequiredView(source, R.id.user_img, "field 'avatarIV'");
    target.avatarIV = finder.castView(view, R.id.user_img, "field 'avatarIV'");
    view = finder.findRequiredView(source, R.id.nickname, "field 'nickname'");
    target.nickname = finder.castView(view, R.id.nickname, "field 'nickname'");
    view = finder.findRequiredView(source, R.id.sex, "field 'sex'");
    target.sex = finder.castView(view, R.id.sex, "field 'sex'");
    view = finder.findRequiredView(source, R.id.birthday, "field 'birthday'");
    target.birthday = finder.castView(view, R.id.birthday, "field 'birthday'");
    view = finder.findRequiredView(source, R.id.height, "field 'height'");
    target.height = finder.castView(view, R.id.height, "field 'height'");
    view = finder.findRequiredView(source, R.id.weight, "field 'weight'");
    target.weight = finder.castView(view, R.id.weight, "field 'weight'");
    view = finder.findRequiredView(source, R.id.rl_img, "method 'editUserdata'");
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a double tap does not open the same picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through because the rows share one handler that needs its id.
        target.editUserdata(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_sex, "method 'editUserdata'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editUserdata(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_birthday, "method 'editUserdata'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editUserdata(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_height, "method 'editUserdata'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editUserdata(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_weight, "method 'editUserdata'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editUserdata(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.next_tv, "method 'skip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // skip and submit take no argument, so the clicked view is dropped here.
        target.skip();
      }
    });
    view = finder.findRequiredView(source, R.id.next_btn, "method 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Listeners set in bind stay attached after unbind; only the field references are cleared.
    target.avatarIV = null;
    target.nickname = null;
    target.sex = null;
    target.birthday = null;
    target.height = null;
    target.weight = null;
  }
}
