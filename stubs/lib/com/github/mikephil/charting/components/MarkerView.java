/*
 * Stands in for MPAndroidChart 2.x (com.github.mikephil.charting), which no registry here serves:
 * a layout that LineChart fills for the highlighted point and draws at the offsets it gives.
 */
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this, true);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Called before each draw with the highlighted entry.
     */
    public abstract void refreshContent(Entry e, Highlight highlight);

    /** Offsets in pixels from the highlighted point to the marker's left and top edges. */
    public abstract int getXOffset(float xpos);

    public abstract int getYOffset(float ypos);
}
