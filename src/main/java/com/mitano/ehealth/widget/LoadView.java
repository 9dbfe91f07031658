package com.mitano.ehealth.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading state shown in place of a page's content: a spinner with "正在加载..." until the caller
 * hides it, or "加载失败" after showError().
 */
public class LoadView extends LinearLayout {

    private ProgressBar progressBar;
    private TextView messageTV;

    public LoadView(Context context) {
        super(context);
        init();
    }

    public LoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(getContext());
        addView(progressBar);
        messageTV = new TextView(getContext());
        messageTV.setText("正在加载...");
        addView(messageTV);
    }

    public void showError() {
        setVisibility(VISIBLE);
        progressBar.setVisibility(View.GONE);
        messageTV.setText("加载失败");
    }
}
