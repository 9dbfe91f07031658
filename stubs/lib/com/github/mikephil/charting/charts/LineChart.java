/*
 * Stands in for MPAndroidChart 2.x (com.github.mikephil.charting), which no registry here serves:
 * a plain View that keeps its LineData, draws it on the Canvas (grid, axes with their limits and
 * labels, one line per data set with its circles and values, the highlight and its marker) and
 * tells the OnChartValueSelectedListener when a tap picks a point. It neither drags nor zooms.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public class LineChart extends View {

    private LineData data;
    private OnChartValueSelectedListener listener;
    private MarkerView markerView;
    private Highlight highlight;
    private String description = "Description";
    private boolean drawBorders;
    private boolean drawGridBackground = true;
    private boolean touchEnabled = true;
    private float visibleXRangeMaximum = Float.MAX_VALUE;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend legend = new Legend();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();
    private final float density;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextSize(10 * density);
        textPaint.setColor(Color.DKGRAY);
    }

    public void setData(LineData data) {
        this.data = data;
        highlight = null;
        invalidate();
    }

    public LineData getLineData() {
        return data;
    }

    /**
     * Drops the data object; nothing is drawn until setData.
     */
    public void clear() {
        data = null;
        highlight = null;
        invalidate();
    }

    /**
     * Empties the current data of its data sets and x labels.
     */
    public void clearValues() {
        if (data != null) {
            data.clearValues();
        }
        highlight = null;
        invalidate();
    }

    /**
     * Only redraws, because the ranges and layout are worked out afresh on every draw and tap, so
     * there is nothing cached to recompute. MPAndroidChart instead recalculates its min/max,
     * legend and offsets here and leaves the invalidate() to the caller.
     */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        this.listener = l;
    }

    public void setMarkerView(MarkerView v) {
        this.markerView = v;
    }

    public void setDescription(String desc) {
        this.description = desc;
    }

    public void setDrawBorders(boolean enabled) {
        this.drawBorders = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    /** Kept for the callers: this chart never drags. */
    public void setDragEnabled(boolean enabled) {
    }

    /** Kept for the callers: this chart never zooms. */
    public void setScaleEnabled(boolean enabled) {
    }

    /**
     * Shows at most this many x labels, from the first one.
     */
    public void setVisibleXRangeMaximum(float maxXRange) {
        // Entries and labels past the first maxXRange x indices (cast down, so 7.5 keeps 7) are
        // simply not drawn, and no scrolling reaches them. In MPAndroidChart this only caps the
        // zoom-out, and the rest of the chart can still be dragged into view.
        this.visibleXRangeMaximum = maxXRange;
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Highlight getHighlight() {
        return highlight;
    }

    /**
     * Highlights the entry of the data set at that x index and tells the listener; an index with
     * no entry clears the highlight.
     */
    public void highlightValue(int xIndex, int dataSetIndex) {
        Entry e = entryAt(xIndex, dataSetIndex);
        if (e == null) {
            highlight = null;
            invalidate();
            if (listener != null) {
                listener.onNothingSelected();
            }
            return;
        }
        highlight = new Highlight(xIndex, dataSetIndex);
        invalidate();
        if (listener != null) {
            listener.onValueSelected(e, dataSetIndex, highlight);
        }
    }

    private Entry entryAt(int xIndex, int dataSetIndex) {
        LineDataSet set = data == null ? null : data.getDataSetByIndex(dataSetIndex);
        if (set == null) {
            return null;
        }
        for (Entry e : set.getEntries()) {
            if (e.getXIndex() == xIndex) {
                return e;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            onTap(event.getX(), event.getY());
        }
        return true;
    }

    /**
     * Picks the point nearest to the tap, within 30 dp; tapping the highlighted point again or
     * away from every point clears the highlight.
     */
    private void onTap(float x, float y) {
        layoutContent();
        float best = 30 * density;
        int bestSet = -1;
        int bestX = -1;
        List<LineDataSet> sets = data.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            YAxis axis = axisFor(sets.get(i));
            for (Entry e : sets.get(i).getEntries()) {
                float d = (float) Math.hypot(xPx(e.getXIndex()) - x, yPx(e.getVal(), axis) - y);
                if (d <= best) {
                    best = d;
                    bestSet = i;
                    bestX = e.getXIndex();
                }
            }
        }
        if (bestSet < 0 || (highlight != null && highlight.getXIndex() == bestX
                && highlight.getDataSetIndex() == bestSet)) {
            highlightValue(-1, 0);
        } else {
            highlightValue(bestX, bestSet);
        }
    }

    // ----- geometry -----

    private int visibleCount() {
        int count = data.getXValCount();
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                count = Math.max(count, e.getXIndex() + 1);
            }
        }
        return (int) Math.max(1, Math.min(count, visibleXRangeMaximum));
    }

    private float xPx(int xIndex) {
        int n = visibleCount();
        if (n <= 1) {
            return content.centerX();
        }
        return content.left + content.width() * xIndex / (n - 1);
    }

    private YAxis axisFor(LineDataSet set) {
        return set.getAxisDependency() == YAxis.AxisDependency.RIGHT ? axisRight : axisLeft;
    }

    /** {min, max} of the axis: the values set on it, else those of its data. */
    private float[] range(YAxis axis) {
        // The axis spans exactly the data's lowest to highest value with no headroom, unlike
        // MPAndroidChart 2.x, whose y axis by default starts at zero and adds 10% space above and
        // below. For example, values 60..80 give 60 to 80 here, so the top point touches the
        // content edge. An axis with no data and no set limits gets 0 to 1: min falls back to 0,
        // max is raised to 0, then made min + 1.
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        if (data != null) {
            for (LineDataSet set : data.getDataSets()) {
                if (axisFor(set) != axis) {
                    continue;
                }
                for (Entry e : set.getEntries()) {
                    min = Math.min(min, e.getVal());
                    max = Math.max(max, e.getVal());
                }
            }
        }
        if (axis.getAxisMinValue() != null) {
            min = axis.getAxisMinValue();
        }
        if (axis.getAxisMaxValue() != null) {
            max = axis.getAxisMaxValue();
        }
        if (min == Float.MAX_VALUE) {
            min = 0;
        }
        if (max < min) {
            max = min;
        }
        if (max == min) {
            max = min + 1;
        }
        return new float[]{min, max};
    }

    private float yPx(float val, YAxis axis) {
        float[] r = range(axis);
        return content.bottom - content.height() * (val - r[0]) / (r[1] - r[0]);
    }

    private void layoutContent() {
        float pad = 8 * density;
        float textH = textPaint.getTextSize();
        float left = pad;
        float right = getWidth() - pad;
        if (axisLeft.isDrawLabelsEnabled()) {
            left += textPaint.measureText(label(range(axisLeft)[1])) + pad / 2;
        }
        if (axisRight.isDrawLabelsEnabled()) {
            right -= textPaint.measureText(label(range(axisRight)[1])) + pad / 2;
        }
        float top = pad;
        float bottom = getHeight() - pad;
        if (xAxis.isDrawLabelsEnabled()) {
            if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                bottom -= textH + pad / 2;
            } else {
                top += textH + pad / 2;
            }
        }
        if (legend.isEnabled() || (description != null && description.length() > 0)) {
            bottom -= textH + pad / 2;
        }
        content.set(left, top, Math.max(left + 1, right), Math.max(top + 1, bottom));
    }

    private static String label(float v) {
        return v == Math.round(v) ? String.valueOf(Math.round(v)) : String.format("%.1f", v);
    }

    // ----- drawing -----

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        layoutContent();
        paint.setStyle(Paint.Style.FILL);
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawYAxis(canvas, axisLeft, content.left, Paint.Align.RIGHT, -4 * density);
        drawYAxis(canvas, axisRight, content.right, Paint.Align.LEFT, 4 * density);
        drawXAxis(canvas);
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(density);
            paint.setColor(Color.BLACK);
            canvas.drawRect(content, paint);
        }
        List<LineDataSet> sets = data.getDataSets();
        for (LineDataSet set : sets) {
            drawDataSet(canvas, set);
        }
        drawHighlight(canvas);
        drawFooter(canvas, sets);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float x, Paint.Align align, float labelOffset) {
        float[] r = range(axis);
        int n = axis.getLabelCount();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density / 2);
        textPaint.setTextAlign(align);
        for (int i = 0; i < n; i++) {
            // Labels sit at evenly spaced values from min to max, whereas MPAndroidChart rounds
            // the step to a tidy interval. For example, 4 labels over 60..80 give 60, 66.7, 73.3
            // and 80.
            float v = r[0] + (r[1] - r[0]) * i / (n - 1);
            float y = yPx(v, axis);
            if (axis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
            if (axis.isDrawLabelsEnabled()) {
                canvas.drawText(label(v), x + labelOffset, y + textPaint.getTextSize() / 3, textPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            paint.setColor(Color.GRAY);
            paint.setStrokeWidth(density);
            canvas.drawLine(x, content.top, x, content.bottom, paint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float axisY = bottom ? content.bottom : content.top;
        List<String> xVals = data.getXVals();
        int n = visibleCount();
        paint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < n; i += xAxis.getLabelsToSkip() + 1) {
            float x = xPx(i);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                paint.setStrokeWidth(density / 2);
                canvas.drawLine(x, content.top, x, content.bottom, paint);
            }
            if (xAxis.isDrawLabelsEnabled() && i < xVals.size()) {
                float y = bottom ? axisY + textPaint.getTextSize() + 2 * density : axisY - 4 * density;
                canvas.drawText(xVals.get(i), x, y, textPaint);
            }
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            paint.setColor(Color.GRAY);
            paint.setStrokeWidth(density);
            canvas.drawLine(content.left, axisY, content.right, axisY, paint);
        }
    }

    private void drawDataSet(Canvas canvas, LineDataSet set) {
        List<Entry> entries = set.getEntries();
        YAxis axis = axisFor(set);
        int n = visibleCount();
        Path path = new Path();
        boolean first = true;
        for (Entry e : entries) {
            if (e.getXIndex() >= n) {
                continue;
            }
            float x = xPx(e.getXIndex());
            float y = yPx(e.getVal(), axis);
            if (first) {
                path.moveTo(x, y);
                first = false;
            } else {
                path.lineTo(x, y);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(set.getLineWidth() * density);
        paint.setColor(set.getColor());
        canvas.drawPath(path, paint);
        textPaint.setTextAlign(Paint.Align.CENTER);
        float textSize = textPaint.getTextSize();
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            if (e.getXIndex() >= n) {
                continue;
            }
            float x = xPx(e.getXIndex());
            float y = yPx(e.getVal(), axis);
            float radius = set.getCircleRadius() * density;
            if (set.isDrawCirclesEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getCircleColor(i));
                canvas.drawCircle(x, y, radius, paint);
                if (set.isDrawCircleHoleEnabled()) {
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, radius / 2, paint);
                }
            }
            if (set.isDrawValuesEnabled()) {
                textPaint.setTextSize(set.getValueTextSize() * density);
                canvas.drawText(label(e.getVal()), x, y - radius - 3 * density, textPaint);
                textPaint.setTextSize(textSize);
            }
        }
    }

    private void drawHighlight(Canvas canvas) {
        if (highlight == null) {
            return;
        }
        Entry e = entryAt(highlight.getXIndex(), highlight.getDataSetIndex());
        if (e == null) {
            return;
        }
        LineDataSet set = data.getDataSetByIndex(highlight.getDataSetIndex());
        float x = xPx(e.getXIndex());
        float y = yPx(e.getVal(), axisFor(set));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(set.getHighLightColor());
        canvas.drawLine(x, content.top, x, content.bottom, paint);
        canvas.drawLine(content.left, y, content.right, y, paint);
        if (markerView != null) {
            markerView.refreshContent(e, highlight);
            markerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            markerView.layout(0, 0, markerView.getMeasuredWidth(), markerView.getMeasuredHeight());
            float left = Math.max(0, Math.min(getWidth() - markerView.getWidth(), x + markerView.getXOffset(x)));
            float top = Math.max(0, y + markerView.getYOffset(y) - 4 * density);
            canvas.save();
            canvas.translate(left, top);
            markerView.draw(canvas);
            canvas.restore();
        }
    }

    /** The legend at the bottom left, the description at the bottom right. */
    private void drawFooter(Canvas canvas, List<LineDataSet> sets) {
        float y = getHeight() - 8 * density;
        if (legend.isEnabled()) {
            float x = content.left;
            float box = textPaint.getTextSize() * 0.8f;
            textPaint.setTextAlign(Paint.Align.LEFT);
            paint.setStyle(Paint.Style.FILL);
            for (LineDataSet set : sets) {
                paint.setColor(set.getColor());
                canvas.drawRect(x, y - box, x + box, y, paint);
                x += box + 4 * density;
                String text = set.getLabel() == null ? "" : set.getLabel();
                canvas.drawText(text, x, y, textPaint);
                x += textPaint.measureText(text) + 12 * density;
            }
        }
        if (description != null && description.length() > 0) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, content.right, y, textPaint);
        }
    }
}
