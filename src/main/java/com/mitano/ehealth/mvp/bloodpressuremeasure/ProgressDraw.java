/*
 * A Drawable that paints a circular gauge: a 280 degree track, a progress arc over it, and a cap
 * at each end whose color shows whether measuring has started and whether it has stopped. Sizes
 * are given in design units for a 1080 pixel wide screen and are scaled to the real width once, in
 * init. setPaintL and setPaintR switch the caps, and increaseProgress advances the arc only while
 * measuring is on and stop is off.
 */
package com.mitano.ehealth.mvp.bloodpressuremeasure;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import com.mitano.ehealth.R;

public class ProgressDraw extends Drawable {

    private Paint paint, paintL, paintp, paintLing;
    private int left, top, right, bottom;
    private RectF oval, ovalL;

    private LinearLayout view;
    private int baseLine = 1080;//基准线
    private int configWidth = 692;//控件总宽度
    private int configSideLine = 30;//边线宽度
    private int configRadio = 88;//扇形宽度

    /**
     * Android arc angles run clockwise from 3 o'clock, so the track spans 130 to 410 degrees and
     * leaves an 80 degree gap centred at the bottom.
     */
    private int startAngel = 130;
    private int swipeAngel = 280;

    private Context context;
    private DisplayMetrics metrics;

    private boolean isMeasure;
    private boolean isStop;

    private int progress = 0;

    public ProgressDraw(Context context, DisplayMetrics metrics, LinearLayout view) {
        this.context = context;
        this.view = view;
        this.metrics = metrics;
        isMeasure = false;
        isStop = false;
        init();
    }


    /**
     * At a width of 720 pixels, rate is 0.667, scaleW is 461, the stroke is 59, the inset is 29
     * and the cap extension is 20, so the arc bounds run from 29 to 432. The inset is half the
     * stroke, because a stroke is centred on its arc and would otherwise be clipped.
     */
    private void init() {
        float rate = (float) metrics.widthPixels / (float) baseLine;
        int scaleW = (int) (configWidth * rate + 0.5f);
        int radio = (int) (configRadio * rate + 0.5f);
        int sideRa = (int) (configRadio * rate / 2 + 0.5f);
        int side = (int) (configSideLine * rate + 0.5f);
        left = sideRa;
        right = scaleW - sideRa;
        top = sideRa;
        bottom = scaleW - sideRa;

        oval = new RectF(left, top, right, bottom);//扇形位置
        // The end caps use bounds that are larger by side on every edge, together with a stroke
        // that is wider by side.
        ovalL = new RectF(left - side, top - side, right + side, bottom + side);//两端封口位置

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radio);
        paint.setColor(context.getResources().getColor(R.color.measure_data_main_blue_color));

        paintL = new Paint();
        paintL.setAntiAlias(true);
        paintL.setStyle(Paint.Style.STROKE);
        paintL.setStrokeWidth(radio + side);
        paintL.setColor(context.getResources().getColor(R.color.measure_data_main_blue_color));

        paintp = new Paint();
        paintp.setAntiAlias(true);
        paintp.setColor(context.getResources().getColor(R.color.mesure_progress));
        paintp.setStyle(Paint.Style.STROKE);
        paintp.setStrokeWidth(radio);

        paintLing = new Paint();
        paintLing.setAntiAlias(true);
        paintLing.setStyle(Paint.Style.STROKE);
        paintLing.setStrokeWidth(radio + side);
        paintLing.setColor(context.getResources().getColor(R.color.mesure_progress));


    }


    public void setPaintL(boolean isMeasure) {
        this.isMeasure = isMeasure;
        invalidateSelf();
    }

    public void setPaintR(boolean isStop) {
        this.isStop = isStop;
        invalidateSelf();
    }

    /**
     * Each call adds 2 degrees, so an empty arc fills after 140 calls. It returns true once
     * progress reaches 280, and also whenever measuring is off or stop is on, which tells a
     * repeating caller to stop.
     */
    public boolean increaseProgress() {
        if (progress < swipeAngel  && isMeasure   && !isStop) {
            progress += 2;
            invalidateSelf();
            return false;
        } else {
            return true;
        }
    }

    /**
     * This does not invalidate, so the new value shows on the next draw.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public void draw(Canvas canvas) {
        // The track is drawn first, then the progress arc on top of it, then the caps on the wider
        // oval so they cover the arc ends. The right cap starts one degree before the end of the
        // track.
        canvas.drawArc(oval, startAngel, swipeAngel, false, paint);
        canvas.drawArc(oval, startAngel, progress, false, paintp);
        //左端封口
        if (isMeasure) {
            canvas.drawArc(ovalL, startAngel, 1, false, paintLing);
        } else {
            canvas.drawArc(ovalL, startAngel, 1, false, paintL);
        }
        // 右端封口
        if (isStop) {
            canvas.drawArc(ovalL, startAngel + swipeAngel - 1, 1, false, paintLing);
        } else {
            canvas.drawArc(ovalL, startAngel + swipeAngel - 1, 1, false, paintL);
        }
    }

    @Override
    public void setAlpha(int i) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }
}
