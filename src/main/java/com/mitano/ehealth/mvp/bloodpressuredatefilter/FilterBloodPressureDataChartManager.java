/*
 * Draws a daily blood pressure line chart for a date range on an MPAndroidChart LineChart, or a
 * blank placeholder when there are no measurements. The constructor styles the chart once. Each
 * showChartData call then rebuilds everything: initChart attaches a fresh LineData with a systolic
 * set at index 0 and a diastolic set at index 1. createXAxis then writes one "MM-dd" label per day
 * and records its position in xValueIndex, and doShowChartData uses that map to place at most one
 * measurement per day on both lines.
 */
package com.mitano.ehealth.mvp.bloodpressuredatefilter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.mitano.ehealth.model.BPMeasurement;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterBloodPressureDataChartManager {
    private Context context;
    private LineChart lineChart;
    private RelativeLayout emptyChart;

    /**
     * Maps a day label to its x position. It is rebuilt by createXAxis and read by
     * doShowChartData, so it only matches the range last passed to showChartData.
     */
    private Map<String, Integer> xValueIndex = new HashMap<>();
    /**
     * Uses the default locale and time zone, so day boundaries follow local time.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
    private long startTime;
    private long endTime;

    private List<BPMeasurement> measures;

    public static int[] colors = {
                    Color.rgb(0, 255, 0),
                    Color.rgb(255, 255, 0),
                    Color.rgb(255, 165, 0),
                    Color.rgb(255, 0, 0)
            };



    /**
     * Styles the chart at once, so the chart view must already exist; nothing is drawn until
     * showChartData.
     */
    public FilterBloodPressureDataChartManager(Context context, LineChart lineChart, RelativeLayout emptyChart) {
        this.context = context;
        this.lineChart = lineChart;
        this.emptyChart = emptyChart;
        configChart();
    }


    private void configChart() {
        lineChart.setDescription("");
        lineChart.setDrawBorders(true);

        lineChart.getAxisLeft().setDrawAxisLine(true);
        lineChart.getAxisLeft().setDrawGridLines(true);
        // The scale is fixed from 0 to 200 for both lines. The label count 210/20 + 1 is 11 in
        // integer arithmetic; because it is forced, labels fall every 20 units: 0, 20, …, 200.
        lineChart.getAxisLeft().setAxisMaxValue(200);
        lineChart.getAxisLeft().setAxisMinValue(0);
        lineChart.getAxisLeft().setLabelCount(210/20 + 1, true);

        lineChart.getAxisRight().setDrawAxisLine(false);
        lineChart.getAxisRight().setDrawGridLines(false);
        lineChart.getAxisRight().setDrawLabels(false);


        XAxis xAxis = lineChart.getXAxis();
        xAxis.setDrawAxisLine(true);
        xAxis.setEnabled(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawLabels(true);


        // Touch, drag and scaling are all off, so the chart is display-only.
        lineChart.setTouchEnabled(false);

        lineChart.setDragEnabled(false);
        lineChart.setScaleEnabled(false);

        Legend l = lineChart.getLegend();
        l.setEnabled(false);


        // Attaching an empty LineData gives getLineData an object before the first showChartData.
        LineData lineData = new LineData();
        lineChart.setData(lineData);

    }


    /**
     * Resets the chart for a new drawing and attaches a fresh LineData. The order of the
     * addDataSet calls fixes the set indices 0 (systolic) and 1 (diastolic) that doShowChartData
     * passes to addEntry.
     */
    public void initChart() {
        // 清空上次的画廊数据
        lineChart.setVisibility(View.VISIBLE);
        emptyChart.setVisibility(View.GONE);

        lineChart.clearValues();
        lineChart.clear();

        LineData lineData = new LineData();
        lineChart.setData(lineData);


        lineData.addDataSet(createHighBloodPressureSet());
        lineData.addDataSet(createLowBloodPressureSet());

    }

    /**
     * The systolic line has width 2.5, no points and no value labels, and is plotted on the left
     * axis. It has the same color as the diastolic line.
     */
    private LineDataSet createHighBloodPressureSet() {
        LineDataSet highDataSet = new LineDataSet(null, "高压");

        highDataSet.setLineWidth(2.5f);
        highDataSet.setDrawCircles(false);
        highDataSet.setDrawCircleHole(false);

        highDataSet.setColor(Color.rgb(135, 206, 235));

        highDataSet.setHighLightColor(Color.rgb(190, 190, 190));
        highDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        highDataSet.setDrawValues(false);

        return highDataSet;
    }


    private LineDataSet createLowBloodPressureSet() {
        LineDataSet lowDataSet = new LineDataSet(null, "低压");

        lowDataSet.setLineWidth(2.5f);
        lowDataSet.setDrawCircles(false);
        lowDataSet.setDrawCircleHole(false);

        lowDataSet.setColor(Color.rgb(135, 206, 235));

        lowDataSet.setHighLightColor(Color.rgb(190, 190, 190));
        lowDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        lowDataSet.setDrawValues(false);

        return lowDataSet;
    }


    /**
     * Adds one x label per day from startTime to endTime, stepping 24 hours. Example: start 03-01
     * 10:00 and end 03-07 09:00 step through 03-01 to 03-06, so i is 6. The next step, 03-07
     * 10:00, passes endTime, so the check below appends 03-07 as index 6 and i becomes 7.
     */
    private void createXAxis() {
        LineData lineData = lineChart.getLineData();


        // Cleared first so that labels from the previous range leave no stale indices.
        xValueIndex.clear();
        int i = 0;
        long interval = 24*3600*1000L;

        Date date = new Date();
        for (long time = startTime; time <= endTime; time += interval) {
            date.setTime(time);
            String xValue = dateFormat.format(date);
            xValueIndex.put(xValue, i);
            lineData.addXValue(xValue);
            i++;
        }

        // If the stepping stopped short of endTime's day, that day gets index i and its own
        // label. DateFormat.format accepts the long as milliseconds.
        String xValue = dateFormat.format(endTime);
        if (!xValueIndex.containsKey(xValue)) {
            xValueIndex.put(xValue, i);
            lineData.addXValue(xValue);
            i++;
        }


        XAxis xAxis = lineChart.getXAxis();
        // Aims at about six visible labels. Seven days give 7/6 - 1 = 0, so every label is drawn.
        // Thirty-one days give 31/6 - 1 = 4, so every fifth label is drawn.
        int labelsToSkip = i/6 - 1;
        xAxis.setLabelsToSkip(labelsToSkip);
    }




    /**
     * Shows the chart frame with no lines: twelve blank labels give the grid twelve slots, and the
     * visible range is capped at the same twelve.
     */
    private void showEmptyData() {
        initChart();

        LineData lineData = lineChart.getLineData();
        for (int i = 0; i < 12; i++) {
            lineData.addXValue("");
        }

        lineChart.notifyDataSetChanged();
        lineChart.setVisibleXRangeMaximum(12f);
    }



    /**
     * Must run after createXAxis, whose index map sizes the array. Days without a measurement get
     * no entry, so the line joins the neighbouring days.
     */
    private void doShowChartData() {
        // Keep the measurement with the highest systolic value per day
        BPMeasurement[] dataToShow = new BPMeasurement[xValueIndex.size()];
        for (BPMeasurement measurement : measures) {
            String key = dateFormat.format(measurement.getTime());
            // Each measurement's day must be one of the labels; for any other day, get returns
            // null and unboxing it throws NullPointerException.
            int index = xValueIndex.get(key);
            // The strict comparison keeps the earlier measurement on a tie. The diastolic point
            // always comes from the same measurement as the systolic one.
            if (dataToShow[index] == null
                    || dataToShow[index].getSystolic() < measurement.getSystolic()) {
                dataToShow[index] = measurement;
            }
        }


        LineData lineData = lineChart.getLineData();


        for (int i = 0; i < dataToShow.length; i++) {
            BPMeasurement measurement = dataToShow[i];

            if (measurement == null) {
                continue;
            }

            int highValue = measurement.getSystolic();
            int lowValue = measurement.getDiastolic();

            // The measurement is attached as the entry's data object on both lines.
            lineData.addEntry(new Entry(highValue, i, measurement), 0);
            lineData.addEntry(new Entry(lowValue, i, measurement), 1);
        }
    }









    /**
     * Null or empty measures show the placeholder and leave the stored range unchanged. Otherwise
     * the range and list are stored before createXAxis and doShowChartData read them.
     * notifyDataSetChanged then makes the chart recompute from the new entries.
     */
    public void showChartData(long startTime, long endTime, List<BPMeasurement> measures) {
        if (measures == null || measures.size() == 0) {
           showEmptyData();
        } else {
            initChart();

            this.startTime = startTime;
            this.endTime = endTime;
            this.measures = measures;
            createXAxis();
            doShowChartData();

            lineChart.notifyDataSetChanged();
        }
    }
}
