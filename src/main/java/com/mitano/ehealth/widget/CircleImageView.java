/*
 * Round image view that extends the circleimageview library's class and passes each constructor
 * straight to it.
 */
package com.mitano.ehealth.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round avatar image: hdodenhof's CircleImageView under the app's own name.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    /**
     * The constructor that layout inflation calls for this view in XML, with its attributes.
     */
    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
