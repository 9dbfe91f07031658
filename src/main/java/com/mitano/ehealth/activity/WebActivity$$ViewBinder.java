/*
 * Binds the web screen's WebView, title text, back image and title bar into a WebActivity, and
 * findRequiredView fails if any of these ids is missing from the layout. The back image is also
 * wired through a debouncing listener to back. unbind nulls all four fields.
 */
package com.mitano.ehealth.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mitano.ehealth.R;

public class WebActivity$$ViewBinder<T extends WebActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.web, "field 'mWebView'");
        target.mWebView = finder.castView(view, R.id.web, "field 'mWebView'");
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        // One lookup serves both the img_back field and the back click handler.
        view = finder.findRequiredView(source, R.id.activity_web_back_img, "field 'img_back' and method 'back'");
        target.img_back = finder.castView(view, R.id.activity_web_back_img, "field 'img_back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        view = finder.findRequiredView(source, R.id.web_title, "field 'rl_title'");
        target.rl_title = finder.castView(view, R.id.web_title, "field 'rl_title'");
    }

    @Override
    public void unbind(T target) {
        target.mWebView = null;
        target.mTitle = null;
        target.img_back = null;
        target.rl_title = null;
    }
}
