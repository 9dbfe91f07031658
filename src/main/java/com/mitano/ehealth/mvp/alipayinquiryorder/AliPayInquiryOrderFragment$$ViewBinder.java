/*
 * ButterKnife binder for AliPayInquiryOrderFragment. bind looks up R.id.webview in the source,
 * casts it and stores it in webView, with the quoted field name used in ButterKnife's error if the
 * view is absent. unbind clears the field.
 */
package com.mitano.ehealth.mvp.alipayinquiryorder;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.mitano.ehealth.R;

public class AliPayInquiryOrderFragment$$ViewBinder<T extends AliPayInquiryOrderFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
        target.webView = finder.castView(view, R.id.webview, "field 'webView'");
    }

    @Override
    public void unbind(T target) {
        target.webView = null;
    }
}
