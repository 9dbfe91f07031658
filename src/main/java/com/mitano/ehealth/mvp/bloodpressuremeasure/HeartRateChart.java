/*
 * Draws a scrolling heart rate trace as a filled line chart inside a given layout. The constructor
 * builds one series, its renderer and the chart view, then adds the view to the layout. Each call
 * to showHeartRate puts the new value at the right edge, shifts every older point one step left
 * and redraws.
 */
package com.mitano.ehealth.mvp.bloodpressuremeasure;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.mitano.ehealth.R;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class HeartRateChart {

    private XYSeries series;
    private XYMultipleSeriesDataset mDataset;
    private GraphicalView chart;
    private int addX = -1, addY ;
    /**
     * These are scratch buffers for copying the old points during an update, and their size caps
     * how many old points survive each redraw.
     */
    private int[] xv = new int[1000];
    private int[] yv = new int[1000];
    private Context context;
    private LinearLayout heartRateChartRootView;

    public HeartRateChart(Context context, LinearLayout heartRateChartRootView) {
        this.context = context;
        this.heartRateChartRootView = heartRateChartRootView;
        initChart();
    }


    private void initChart() {

        series = new XYSeries("");
        mDataset = new XYMultipleSeriesDataset();
        mDataset.addSeries(series);

        // 图表样式
        int color = context.getResources().getColor(R.color.blue_main_color);
        PointStyle style = PointStyle.CIRCLE;
        XYMultipleSeriesRenderer renderer = buildRenderer(color, style, true);

        setChartSettings(renderer);

        // 放到ChartView
        chart = ChartFactory.getLineChartView(context, mDataset, renderer);

        heartRateChartRootView.addView(chart, LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
    }

    /**
     * Grid, axes, labels and legend are hidden and the margins are zero, so only the trace shows.
     * The Y range is fixed at -50 to 51, so values outside it fall off the chart.
     */
    private void setChartSettings(XYMultipleSeriesRenderer renderer) {

        renderer.setShowGrid(false);
        renderer.setShowAxes(false);
        renderer.setShowLabels(false);
        renderer.setStartAngle(90);
        renderer.setScale(0);
        renderer.setMargins(new int[]{0, 0, 0, 0});
        renderer.setShowLegend(false);

        renderer.setGridColor(Color.GRAY);

        // 禁止平移
        renderer.setPanEnabled(false);
        // 坐标轴范围
        renderer.setXAxisMin(0);
        renderer.setYAxisMin(-50);
        renderer.setYAxisMax(51);
    }

    /**
     * The renderer holds a single series renderer, matching the one series in the dataset; fill
     * makes the points solid and shades the area below the line.
     */
    @SuppressWarnings("deprecation")
    protected XYMultipleSeriesRenderer buildRenderer(int color,
                                                     PointStyle style, boolean fill) {
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        XYSeriesRenderer r = new XYSeriesRenderer();
        r.setColor(color);
        r.setFillPoints(fill);// 点实心true 空心false
        r.setFillBelowLine(fill);// 曲线下半部填充,值为true时才能使用下一个语句
        r.setFillBelowLineColor(context.getResources().getColor(R.color.littleblue));
        r.setLineWidth(2f);// 折线宽度
        renderer.addSeriesRenderer(r);
        return renderer;
    }

    public void showHeartRate(int heartRate) {
        updatechart(heartRate);
    }

    // 新点加在最前面，已有的点左移一格，然后重绘
    private void updatechart(int heartRate) {
        // The newest point always sits at x = 150. For example, after the values 70, 72 and 75 the
        // series holds (150,75), (149,72), (148,70). A point leaves view once its x drops below
        // the X minimum of 0.
        addX = 150;
        addY = heartRate;
        // The series is detached from the dataset while it is rebuilt and re-added afterwards;
        // invalidate then triggers the redraw.
        mDataset.removeSeries(series);
        // 最多显示1000个点，超出则截断
        int length = series.getItemCount();
        // Points are stored newest first, so truncating drops the oldest ones, and the series
        // holds at most 1001 points after an update.
        if (length > 1000) {
            length = 1000;
        }
        for (int i = 0; i < length; i++) {
            xv[i] = (int) series.getX(i) - 1;
            yv[i] = (int) series.getY(i);
        }
        series.clear();
        // 新点加在最前面
        series.add(addX, addY);
        for (int k = 0; k < length; k++) {
            series.add(xv[k], yv[k]);
        }
        mDataset.addSeries(series);
        chart.invalidate();
    }
}
