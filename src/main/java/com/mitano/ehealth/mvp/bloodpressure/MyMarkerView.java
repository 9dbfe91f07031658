package com.mitano.ehealth.mvp.bloodpressure;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.mitano.ehealth.R;

/**
 * Marker drawn above the tapped point of the blood-pressure chart, showing its value.
 */
public class MyMarkerView extends MarkerView {

    private TextView tvContent;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        tvContent.setText(String.valueOf(Math.round(e.getVal())));
    }

    @Override
    public int getXOffset(float xpos) {
        // center the marker horizontally over the point
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset(float ypos) {
        // draw the marker above the point
        return -getHeight();
    }
}
