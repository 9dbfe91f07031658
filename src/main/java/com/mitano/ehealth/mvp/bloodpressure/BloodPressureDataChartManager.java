/*
 * Draws systolic and diastolic readings as two lines on a fixed 0 to 200 chart and opens an edit
 * screen when a point is tapped. The constructor configures the chart once. Each showChartData
 * call then rebuilds all data through initChart, which adds the systolic set at index 0 and the
 * diastolic set at index 1. Every reading adds two x labels, and both of its points sit on the
 * second of those labels. Each point is colored by its grade, and each entry carries its
 * BPMeasurement so a tap can recover the reading.
 */
package com.mitano.ehealth.mvp.bloodpressure;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.mitano.ehealth.R;
import com.mitano.ehealth.activity.ModifyPhysicalActivity;
import com.mitano.ehealth.model.BPMeasurement;
import com.mitano.ehealth.modelservice.bean.PhysicalSignMeasure;
import com.mitano.ehealth.mvp.GradeBPMeasure;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class BloodPressureDataChartManager implements OnChartValueSelectedListener {

    /**
     * 标记是否可以点击进行修改
     */
    private boolean clickable = false;

    private Context context;

    private com.github.mikephil.charting.charts.LineChart lineChart;

    private RelativeLayout emptyChart;

    public BloodPressureDataChartManager(Context context, com.github.mikephil.charting.charts.LineChart lineChart,
                                         RelativeLayout emptyChart, boolean clickable) {
        this.context = context;
        this.lineChart = lineChart;
        this.emptyChart = emptyChart;
        this.clickable = clickable;
        // configChart reads context for the marker view and lineChart for every setting, so it
        // must run after those fields are assigned.
        configChart();
    }

    private void configChart() {
        lineChart.setOnChartValueSelectedListener(this);
        //设置Chart属性
        lineChart.setDescription("");
        lineChart.setDrawBorders(true);
        // 设置Y轴
        lineChart.getAxisLeft().setDrawAxisLine(true);
        lineChart.getAxisLeft().setDrawGridLines(true);
        // With max 200, min 0 and 11 forced labels, the left axis always shows ticks every 20: 0,
        // 20, …, 200. Readings outside this range are not shown within it.
        lineChart.getAxisLeft().setAxisMaxValue(200);
        lineChart.getAxisLeft().setAxisMinValue(0);
        lineChart.getAxisLeft().setLabelCount(11, true);
        // 右侧的Y轴不要显示
        lineChart.getAxisRight().setDrawAxisLine(false);
        lineChart.getAxisRight().setDrawGridLines(false);
        lineChart.getAxisRight().setDrawLabels(false);
        //设置X轴
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(true);
        xAxis.setEnabled(true);
        // Skipping one label draws every other x label. Because each reading adds its time label
        // twice, each time appears once on the axis.
        xAxis.setLabelsToSkip(1);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawLabels(true);
        //是否可以触摸
        lineChart.setTouchEnabled(true);
        //是否有表格背景
        lineChart.setDrawGridBackground(true);
        //是否可以拖拽
        lineChart.setDragEnabled(false);
        //是否可以缩放
        lineChart.setScaleEnabled(false);
        MyMarkerView markerView = new MyMarkerView(context, R.layout.custom_marker_view);
        // set the marker to the chart
        lineChart.setMarkerView(markerView);
        //设置图例
        Legend legend = lineChart.getLegend();
        legend.setEnabled(false);
        // Gives the chart an empty data object until initChart replaces it.
        lineChart.setData(new LineData());
    }

    public void initChart() {
        lineChart.setVisibility(View.VISIBLE);
        emptyChart.setVisibility(View.GONE);
        // Old values and data are cleared first, so every rebuild starts with no entries and no x
        // labels.
        lineChart.clearValues();
        lineChart.clear();
        LineData lineData = new LineData();
        lineChart.setData(lineData);
        // chart初始化 先添加空的高压和低压数据集
        lineData.addDataSet(createHighBloodPressureSet());
        lineData.addDataSet(createLowBloodPressureSet());
    }

    private LineDataSet createHighBloodPressureSet() {
        // The set starts with no entries and is filled through LineData.addEntry. The low set
        // below is configured identically except for its label, and per-point circle colors are
        // applied later.
        LineDataSet set = new LineDataSet(null, "高压");
        set.setLineWidth(2.5f);
        set.setCircleRadius(6.5f);
        set.setDrawCircleHole(false);
        set.setColor(Color.rgb(135, 206, 235));
        set.setHighLightColor(Color.rgb(190, 190, 190));
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setValueTextSize(10f);
        return set;
    }

    private LineDataSet createLowBloodPressureSet() {
        LineDataSet set = new LineDataSet(null, "低压");
        set.setLineWidth(2.5f);
        set.setCircleRadius(6.5f);
        set.setDrawCircleHole(false);
        set.setColor(Color.rgb(135, 206, 235));
        set.setHighLightColor(Color.rgb(190, 190, 190));
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setValueTextSize(10f);
        return set;
    }

    /**
     * 无数据时显示12个空的X轴刻度
     */
    private void showEmptyData() {
        // chart初始化 先添加空数据集
        initChart();
        LineData lineData = lineChart.getLineData();
        // Twelve blank labels keep the axis drawn with twelve ticks when there is nothing to plot.
        for (int i = 0; i < 12; i++) {
            lineData.addXValue("");
        }
        lineChart.notifyDataSetChanged();
        lineChart.setVisibleXRangeMaximum(12);
    }

    /**
     * 血压数据响应方法，最多显示最近10条数据
     *
     * @param bloodPressureMeasureList 血压数据
     */
    public void showChartData(List<BPMeasurement> bloodPressureMeasureList) {
        if (bloodPressureMeasureList == null || bloodPressureMeasureList.size() == 0) {
            showEmptyData();
            return;
        }
        // Keeps only the last ten elements in the order given. For example, 14 readings keep
        // positions 4 to 13. subList returns a view of the caller's list, not a copy.
        if (bloodPressureMeasureList.size() > 10) {
            int size = bloodPressureMeasureList.size();
            bloodPressureMeasureList = bloodPressureMeasureList.subList(size - 10, size);
        }
        initChart();
        LineData lineData = lineChart.getLineData();
        int i = 0;
        // There is one color per reading, and both sets use the same array because position i is
        // the same reading in each.
        int colors[] = new int[bloodPressureMeasureList.size()];
        for (BPMeasurement bloodPressure : bloodPressureMeasureList) {
            // The grade indexes the four-entry static colors array, so it must be 0 to 3 or an
            // ArrayIndexOutOfBoundsException is thrown.
            colors[i++] = BloodPressureDataChartManager.colors[GradeBPMeasure.gradeBPMeasure(bloodPressure)];
            String xValue = getXValue(bloodPressure);
            lineData.addXValue(xValue);
            lineData.addXValue(xValue);
            int highPressure = bloodPressure.getSystolic();
            int lowPressure = bloodPressure.getDiastolic();
            // Before reading k is added, set 0 holds k entries, so xIndex = 2k + 1. For example,
            // the third reading (k = 2) has labels at 4 and 5, and its points sit at 5. Set 1
            // always has the same count because each reading adds one entry to each set.
            int xIndex = lineData.getDataSetByIndex(0).getEntryCount() * 2 + 1;
            // The BPMeasurement is attached as entry data; onValueSelected casts it back to open
            // the edit screen.
            lineData.addEntry(new Entry(highPressure, xIndex, bloodPressure), 0);
            lineData.addEntry(new Entry(lowPressure, xIndex, bloodPressure), 1);
        }
        // 末尾补一个空的X轴刻度
        lineData.addXValue("");
        LineDataSet lineDataSet = (LineDataSet) lineData.getDataSetByIndex(0);
        // Circle i of each line takes colors[i], replacing the single default circle color.
        lineDataSet.setCircleColors(colors);
        LineDataSet lineDataSet1 = (LineDataSet) lineData.getDataSetByIndex(1);
        lineDataSet1.setCircleColors(colors);
        lineChart.notifyDataSetChanged();
        // n readings give 2n labels plus the trailing blank, so 2n + 1 values. For example, 10
        // readings give 21, all visible at once because drag and scale are off.
        lineChart.setVisibleXRangeMaximum(bloodPressureMeasureList.size() * 2 + 1);
    }

    /**
     * Only the time of day is kept; the date is not shown on the axis.
     */
    private String getXValue(BPMeasurement curBPMeasurement) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.CHINA);
        return formatter.format(curBPMeasurement.getTime());
    }

    /**
     * Uses the month-day form when there is no previous reading or the two differ in month or day.
     * Only month and day are compared, not the year.
     */
    private String getXValue(BPMeasurement preBPMeasurement, BPMeasurement curBPMeasurement) {
        SimpleDateFormat formatter1 = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        SimpleDateFormat formatter2 = new SimpleDateFormat("HH:mm", Locale.CHINA);
        if (preBPMeasurement == null) {
            return formatter1.format(curBPMeasurement.getTime());
        }
        CalendarDay preCalendar = CalendarDay.from(preBPMeasurement.getTime());
        CalendarDay curCalendar = CalendarDay.from(curBPMeasurement.getTime());
        if (preCalendar.getMonth() == curCalendar.getMonth()
                && preCalendar.getDay() == curCalendar.getDay()) {
            return formatter2.format(curBPMeasurement.getTime());
        } else {
            return formatter1.format(curBPMeasurement.getTime());
        }
    }


    //血压点的颜色
    public static int[] colors = new int[]{
            Color.rgb(0, 255, 0),
            Color.rgb(255, 255, 0),
            Color.rgb(255, 165, 0),
            Color.rgb(255, 0, 0)
    };

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        // On a non-clickable chart a tap still highlights the point but opens nothing.
        if (!clickable) {
            return;
        }
        Object data = e.getData();
        // Entries from showChartData always carry a BPMeasurement; an entry without data opens
        // nothing.
        if (data != null) {
            BPMeasurement measure = (BPMeasurement) data;
            PhysicalSignMeasure physicalSignMeasure = new PhysicalSignMeasure();
            // The measurement's Date is stored as epoch milliseconds, and the numeric fields below
            // are passed as strings through concatenation.
            physicalSignMeasure.setCheckTime(measure.getTime().getTime());
            physicalSignMeasure.setHeartRate(measure.getHeartRate() + "");
            physicalSignMeasure.setHighPressure(measure.getSystolic() + "");
            physicalSignMeasure.setLowTension(measure.getDiastolic() + "");
            physicalSignMeasure.setLabelList(measure.getLabelList());
            physicalSignMeasure.setConditionType("0");
            // The id passes through its string form into Integer.parseInt, which throws
            // NumberFormatException if that text is not a valid int, for example a value above
            // Integer.MAX_VALUE.
            physicalSignMeasure.setMeasureProjectId(Integer.parseInt(measure.getId()+""));
            Intent intent = new Intent(context, ModifyPhysicalActivity.class);
            intent.putExtra("physicalSignMeasure", physicalSignMeasure);
            context.startActivity(intent);
        }
    }

    @Override
    public void onNothingSelected() {

    }
}
