/*
 * Stands in for achartengine (org.achartengine), which no registry here serves: a plain View that
 * draws each series of its dataset as a line (filled below where its renderer says), with the
 * grid, axes, min/max labels and legend the renderer asks for. An axis limit not set is taken from
 * the data.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.List;

public class GraphicalView extends View {

    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
        paint.setTextSize(10 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<XYSeries> series = dataset.getSeries();
        int[] m = renderer.getMargins();
        float left = m[1];
        float top = m[0];
        float right = getWidth() - m[3];
        float bottom = getHeight() - m[2];
        if (right <= left || bottom <= top) {
            return;
        }
        // {minX, maxX, minY, maxY}: the renderer's limits, else the data's.
        double[] r = {Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE};
        for (XYSeries s : series) {
            for (int i = 0; i < s.getItemCount(); i++) {
                r[0] = Math.min(r[0], s.getX(i));
                r[1] = Math.max(r[1], s.getX(i));
                r[2] = Math.min(r[2], s.getY(i));
                r[3] = Math.max(r[3], s.getY(i));
            }
        }
        if (renderer.getXAxisMin() != null) r[0] = renderer.getXAxisMin();
        if (renderer.getYAxisMin() != null) r[2] = renderer.getYAxisMin();
        if (renderer.getYAxisMax() != null) r[3] = renderer.getYAxisMax();
        if (r[1] <= r[0]) r[1] = r[0] + 1;
        if (r[3] <= r[2]) r[3] = r[2] + 1;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        if (renderer.isShowGrid()) {
            paint.setColor(renderer.getGridColor());
            // The grid here is always four by four equal cells over the plot area, whereas
            // achartengine draws its grid lines at the positions of its axis labels.
            for (int i = 0; i <= 4; i++) {
                float gx = left + (right - left) * i / 4;
                float gy = top + (bottom - top) * i / 4;
                canvas.drawLine(gx, top, gx, bottom, paint);
                canvas.drawLine(left, gy, right, gy, paint);
            }
        }
        if (renderer.isShowAxes()) {
            paint.setColor(Color.GRAY);
            canvas.drawLine(left, bottom, right, bottom, paint);
            canvas.drawLine(left, top, left, bottom, paint);
        }
        for (int k = 0; k < series.size() && k < renderer.getSeriesRendererCount(); k++) {
            drawSeries(canvas, series.get(k), renderer.getSeriesRendererAt(k), r, left, top, right, bottom);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        // Only three values are written here (top and bottom of the y range, right end of the x
        // range), where achartengine writes evenly spaced tick labels along both axes.
        if (renderer.isShowLabels()) {
            canvas.drawText(label(r[3]), left + 2, top + paint.getTextSize(), paint);
            canvas.drawText(label(r[2]), left + 2, bottom - 2, paint);
            canvas.drawText(label(r[1]), right - paint.measureText(label(r[1])), bottom - 2, paint);
        }
        // The legend here is only each series' title in its line colour, with no line sample
        // beside it as achartengine draws.
        if (renderer.isShowLegend()) {
            float x = left;
            for (int k = 0; k < series.size() && k < renderer.getSeriesRendererCount(); k++) {
                paint.setColor(renderer.getSeriesRendererAt(k).getColor());
                canvas.drawText(series.get(k).getTitle(), x, getHeight() - 2, paint);
                x += paint.measureText(series.get(k).getTitle()) + 20;
            }
        }
    }

    private void drawSeries(Canvas canvas, XYSeries s, XYSeriesRenderer sr, double[] r,
                            float left, float top, float right, float bottom) {
        int n = s.getItemCount();
        if (n == 0) {
            return;
        }
        Path line = new Path();
        float firstX = 0;
        float lastX = 0;
        for (int i = 0; i < n; i++) {
            float x = (float) (left + (right - left) * (s.getX(i) - r[0]) / (r[1] - r[0]));
            float y = (float) (bottom - (bottom - top) * (s.getY(i) - r[2]) / (r[3] - r[2]));
            if (i == 0) {
                line.moveTo(x, y);
                firstX = x;
            } else {
                line.lineTo(x, y);
            }
            lastX = x;
        }
        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        if (sr.isFillBelowLine()) {
            Path fill = new Path(line);
            fill.lineTo(lastX, bottom);
            fill.lineTo(firstX, bottom);
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(sr.getFillBelowLineColor());
            canvas.drawPath(fill, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(sr.getLineWidth());
        paint.setColor(sr.getColor());
        canvas.drawPath(line, paint);
        canvas.restore();
    }

    private static String label(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format("%.1f", v);
    }
}
