/*
 * Stands in for autolayout's AutoUtils (com.zhy.autolayout), which no registry here serves. It
 * rescales sizes written in design pixels to the screen: factor = screen width / the design width
 * named by the manifest's <meta-data android:name="design_width">. With no design width the
 * factor is 1 and views keep their sizes.
 */
package com.zhy.autolayout.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AutoUtils {

    private AutoUtils() {
    }

    /**
     * Scales the view's size, margins, padding and, for a TextView, its text size.
     */
    public static void auto(View view) {
        autoSize(view);
        float f = factor(view.getContext());
        view.setPadding(scale(view.getPaddingLeft(), f), scale(view.getPaddingTop(), f),
                scale(view.getPaddingRight(), f), scale(view.getPaddingBottom(), f));
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            mlp.setMargins(scale(mlp.leftMargin, f), scale(mlp.topMargin, f),
                    scale(mlp.rightMargin, f), scale(mlp.bottomMargin, f));
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * f);
        }
    }

    /**
     * Scales the fixed width and height of the view's layout params; MATCH_PARENT and
     * WRAP_CONTENT stay.
     */
    public static void autoSize(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            return;
        }
        float f = factor(view.getContext());
        if (lp.width > 0) {
            lp.width = scale(lp.width, f);
        }
        if (lp.height > 0) {
            lp.height = scale(lp.height, f);
        }
        view.setLayoutParams(lp);
    }

    private static int scale(int px, float f) {
        return px <= 0 ? px : Math.max(1, Math.round(px * f));
    }

    private static float factor(Context context) {
        int designWidth = 0;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                designWidth = info.metaData.getInt("design_width", 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            designWidth = 0;
        }
        if (designWidth <= 0) {
            return 1f;
        }
        return context.getResources().getDisplayMetrics().widthPixels / (float) designWidth;
    }
}
