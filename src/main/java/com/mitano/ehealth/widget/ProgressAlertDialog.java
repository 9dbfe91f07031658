/*
 * Builds a dialog that cannot be cancelled, holding a row with a spinner followed by the text. The
 * row is padded 20 dp on all sides.
 */
package com.mitano.ehealth.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Modal "loading" dialog shown while a request runs: a spinner and a line of text.
 */
public class ProgressAlertDialog extends AlertDialog {

    public ProgressAlertDialog(Context context) {
        super(context);
        // Neither the back key nor a touch outside closes it, so the caller must dismiss it
        // itself.
        setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // Turns 20 dp into pixels: at density 3 this gives 60 px.
        int padding = (int) (context.getResources().getDisplayMetrics().density * 20);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("加载中...");
        // Left padding only, to put a gap between the spinner and the text.
        text.setPadding(padding, 0, 0, 0);
        layout.addView(text);
        setView(layout);
    }
}
