/*
 * Draws a line chart of x/y pairs on a custom view and lets the user pick a point by touch. Data
 * is appended with addData into two parallel lists. onDraw scales the pairs into the area right of
 * an 80 px left margin and above an 80 px bottom margin, joins them with lines, optionally draws
 * points, and adds four ticks and labels per axis. Each draw records the screen position of every
 * plotted pair. onTouchEvent later searches those positions to set the selected index, which the
 * next draw colors differently.
 */
package com.mitano.ehealth.mvp.bloodpressure;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LineChart extends View {

    private static final int POINT_COLOR = Color.parseColor("#0089bb");
    private static final int POINT_SELECTED_COLOR = Color.parseColor("#00bb89");
    private static final int LINE_COLOR = Color.parseColor("#0089bb");

    private Paint mPaint, mLinePaint, mAxisPaint;
    private TextPaint mTextPaint;
    /**
     * Screen positions from the last onDraw, in data order, so index i here is the same i as in
     * mDataX and mDataY; empty until the first draw with data.
     */
    private List<PointF> mPointList;
    private int mPointRadius = 5;
    /**
     * Touch radius in pixels within which a tap selects a point.
     */
    private int mSelectableDistance = 30;
    private String mAxisX, mAxisY;
    /**
     * Index of the selected pair, or -1 for none; set by touch and read by onDraw.
     */
    private int mSelection;
    /**
     * When false, only the connecting lines are drawn.
     */
    private boolean mShowPoints;

    private List<Double> mDataX, mDataY;

    public LineChart(Context context) {
        super(context);
        init();
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * All three constructors call this, so every instance starts with empty data, no selection,
     * hidden points and empty axis labels.
     */
    private void init() {
        mAxisX = "";
        mAxisY = "";
        mSelection = -1;
        mShowPoints = false;
        mDataX = new ArrayList<>();
        mDataY = new ArrayList<>();

        // Paint object for drawing points
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setStrokeWidth(5f);

        // Paint object for drawing line
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(2f);
        mLinePaint.setColor(LINE_COLOR);

        // Paint object for drawing text
        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setTextSize(26f);

        // Paint object for drawing in axis
        mAxisPaint = new Paint();
        mAxisPaint.setAntiAlias(true);
        mAxisPaint.setStyle(Paint.Style.STROKE);
        mAxisPaint.setStrokeWidth(2f);
        mAxisPaint.setColor(Color.BLACK);

        // List of point of the line chart
        mPointList = new ArrayList<>();
    }

    /**
     * Each of the four scans below walks a whole list and returns its extreme value; onDraw calls
     * all four once per draw.
     */
    private double getMaxValueX() {
        double max = Double.MIN_VALUE;

        for (double value : mDataX) {
            if (value > max) {
                max = value;
            }
        }

        return max;
    }

    private double getMaxValueY() {
        double max = Double.MIN_VALUE;

        for (double value : mDataY) {
            if (value > max) {
                max = value;
            }
        }

        return max;
    }

    private double getMinValueX() {
        double min = Double.MAX_VALUE;

        for (double value : mDataX) {
            if (value < min) {
                min = value;
            }
        }

        return min;
    }

    private double getMinValueY() {
        double min = Double.MAX_VALUE;

        for (double value : mDataY) {
            if (value < min) {
                min = value;
            }
        }

        return min;
    }

    public void setXAxisLabel(String label) {
        mAxisX = label;
    }

    public void setYAxisLabel(String label) {
        mAxisY = label;
    }

    /**
     * Appends to both lists together so they stay the same length; this does not redraw, so new
     * data appears at the next draw.
     */
    public void addData(Double x, Double y) {
        mDataX.add(x);
        mDataY.add(y);
    }

    private boolean isEmpty() {
        return (mDataX.isEmpty() || mDataY.isEmpty());
    }

    private int getSize() {
        // Bounds the draw loop to pairs present in both lists.
        return Math.min(mDataY.size(), mDataX.size());
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Nothing to do if no data found
        if (isEmpty()) {
            return;
        }

        // Positions are rebuilt on each draw so touch tests match the current view size and data.
        mPointList.clear();

        // Coordinates for drawing
        int bottomOff = 80, leftOff = 80;
        float originH = getHeight();
        float originW = getWidth();
        // h is the plot height above the bottom margin and w the plot width right of the left
        // margin; canvas y grows downward, so larger values get smaller y.
        float h = originH - bottomOff, w = originW - leftOff;

        // Calculate the maximum value and minimum
        double minX = getMinValueX(), maxX = getMaxValueX(), minY = getMinValueY(), maxY = getMaxValueY();
        double diffX = maxX - minX, diffY = maxY - minY;
        // Pads only the top of each range, by an eighth of its span, so the highest point does not
        // sit on the edge. Example: Y from 60 to 140 has span 80, so maxY becomes 150 and the 140
        // point lands 8/9 of the way up.
        maxX += diffX / 8.0;
        maxY += diffY / 8.0;
        diffX = maxX - minX;
        diffY = maxY - minY;
        // When all values on an axis are equal the span stays zero after padding; forcing it to 1
        // avoids dividing by zero and puts every point at the axis minimum, so a single pair draws
        // where the axes meet.
        if (diffX == 0) {
            diffX = 1;
        }
        if (diffY == 0) {
            diffY = 1;
        }

        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        // Draw data points and lines
        for (int i = 0; i < getSize(); i++) {

            double xVal, yVal;
            float x, y;

            xVal = mDataX.get(i);
            yVal = mDataY.get(i);

            // Linear mapping: with leftOff 80, w 400, minX 0 and diffX 10, xVal 5 gives 80 + 0.5 ×
            // 400 = 280.
            x = (float)(leftOff + ((xVal - minX) / diffX) * w);
            y = (float)(h - ((yVal - minY) / diffY) * h);

            // Draw the point
            if (i == mSelection) {
                // Selection only changes the point paint, so it shows only when points are drawn.
                mPaint.setColor(POINT_SELECTED_COLOR);
            } else {
                mPaint.setColor(POINT_COLOR);
            }

            if (mShowPoints) {
                canvas.drawCircle(x, y, mPointRadius, mPaint);
            }

            // For the newly added point
            // Record the coordinates for detecting touch events
            // Draw the line connected to the previous point
            mPointList.add(new PointF(x, y));
            if (i > 0) {
                // Joins each point to the previous one in list order, so the line follows
                // insertion order, not sorted x.
                canvas.drawLine(mPointList.get(i - 1).x, mPointList.get(i - 1).y, x, y, mLinePaint);
            }
        }

        mTextPaint.setTextAlign(Paint.Align.LEFT);
        // Draw y-axis
        for (int i = 1; i < 5; i++) {
            // Labels are minY plus quarters of the span. For example, Y from 60 to 150 gives
            // 82.5, 105.0, 127.5 and 150.0.
            double val = minY + (diffY / 4.0) * i;
            // Ticks sit at quarters of the plot height; the fourth is at the very top, where yPos
            // is 0.
            float yPos = h - (h / 4.0f) * i;
            canvas.drawLine(leftOff - 10, yPos, leftOff, yPos, mAxisPaint);
            // Text is drawn from its baseline, so a label at 0 would fall above the view; the
            // label moves down to 30 px while its tick stays at the top.
            if (yPos < 1f) {
                yPos = 30;
            }


            // Labels are unrounded double strings drawn from the left edge.
            canvas.drawText("" + val, 0, yPos, mTextPaint);
        }

        // Draw x-axis
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 1; i < 5; i++) {
            // Same quarter steps for x, with labels near the bottom edge of the view below each
            // tick.
            double val = minX + (diffX / 4.0) * i;
            float xPos = leftOff + (w / 4.0f) * i;
            canvas.drawLine(xPos, h, xPos, h + 10, mAxisPaint);
            canvas.drawText("" + val, xPos, originH - 10, mTextPaint);
        }

        // Draw the axis 'y' and 'x'
        canvas.drawLine(leftOff, h, leftOff, 0, mAxisPaint);
        canvas.drawLine(leftOff, h, originW, h, mAxisPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the first touch of a gesture is handled; moves and lifts fall through and return
        // false.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Check if touch event is near one of the data points
            mSelection = -1;
            int i = 0;
            // The first point within range in data order wins, even if a later one is closer.
            for (PointF pt : mPointList) {
                float dx = event.getX() - pt.x;
                float dy = event.getY() - pt.y;
                double dist = Math.sqrt(dx * dx + dy * dy);

                if (dist <= mSelectableDistance) {
                    // Select this point and redraw the line chart
                    mSelection = i;
                    invalidate();
                    // Consumes the down event only when a point was selected.
                    return true;
                }
                i++;
            }

            // Touch event not detected near any of the data points => Unselect
            invalidate();
        }
        return false;
    }
}
