/*
 * Wires ConversationFragment's annotated fields and handlers to the inflated layout. bind looks up
 * each required view by id, stores it in the matching fragment field and attaches focus or click
 * listeners that forward to fragment methods. unbind clears the stored fields, and bind must run
 * before the fragment touches any of them.
 */
package com.mitano.ehealth.mvp.conversation;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mitano.ehealth.R;

public class ConversationFragment$$ViewBinder<T extends ConversationFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, so every id listed here must
    // exist in the conversation layout.
    view = finder.findRequiredView(source, R.id.LinearLayout1, "field 'activityRootView'");
    target.activityRootView = finder.castView(view, R.id.LinearLayout1, "field 'activityRootView'");
    view = finder.findRequiredView(source, R.id.free_ask_content_et, "field 'contentEditor' and method 'onFocusChange'");
    target.contentEditor = finder.castView(view, R.id.free_ask_content_et, "field 'contentEditor'");
    // Focus changes in either direction call onFocusChange, which itself checks whether the editor
    // now holds focus.
    view.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange();
      }
    });
    view = finder.findRequiredView(source, R.id.free_ask_content_send_btn, "field 'sendButton' and method 'sendMessage'");
    target.sendButton = finder.castView(view, R.id.free_ask_content_send_btn, "field 'sendButton'");
    // The debouncing listener suppresses clicks that arrive in rapid succession, so a burst of
    // taps triggers sendMessage only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMessage();
      }
    });
    view = finder.findRequiredView(source, R.id.send_img, "field 'sendIMGButton' and method 'sendImg'");
    target.sendIMGButton = finder.castView(view, R.id.send_img, "field 'sendIMGButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendImg();
      }
    });
    view = finder.findRequiredView(source, R.id.rvMessages, "field 'rvMessages'");
    target.rvMessages = finder.castView(view, R.id.rvMessages, "field 'rvMessages'");
    view = finder.findRequiredView(source, R.id.send_img_selector_ll, "field 'sendImgSelectorLL'");
    target.sendImgSelectorLL = finder.castView(view, R.id.send_img_selector_ll, "field 'sendImgSelectorLL'");
    view = finder.findRequiredView(source, R.id.when_to_close_tv, "field 'whenToCloseTV'");
    target.whenToCloseTV = finder.castView(view, R.id.when_to_close_tv, "field 'whenToCloseTV'");
    view = finder.findRequiredView(source, R.id.send_msg_ll, "field 'sendMsgLL'");
    target.sendMsgLL = finder.castView(view, R.id.send_msg_ll, "field 'sendMsgLL'");
    // The two picker entries have no fields and only get click listeners, which is why unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.select_by_take_photo, "method 'selectByTakePhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectByTakePhoto();
      }
    });
    view = finder.findRequiredView(source, R.id.select_from_album, "method 'selectFromAlbum'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectFromAlbum();
      }
    });
  }

  /**
   * Nulls each bound field so the fragment drops its view references; the listeners stay attached
   * to the views themselves.
   */
  @Override public void unbind(T target) {
    target.activityRootView = null;
    target.contentEditor = null;
    target.sendButton = null;
    target.sendIMGButton = null;
    target.rvMessages = null;
    target.sendImgSelectorLL = null;
    target.whenToCloseTV = null;
    target.sendMsgLL = null;
  }
}
