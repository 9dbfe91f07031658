/*
 * Stands in for MPAndroidChart 2.x (com.github.mikephil.charting), which no registry here serves:
 * a value axis; its range is the one set, else that of the data depending on it.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    private final AxisDependency side;
    private Float axisMinValue;
    private Float axisMaxValue;
    private int labelCount = 6;
    private boolean forceLabels;

    public YAxis(AxisDependency side) {
        this.side = side;
    }

    public AxisDependency getAxisDependency() {
        return side;
    }

    public void setAxisMinValue(float min) {
        this.axisMinValue = min;
    }

    public Float getAxisMinValue() {
        return axisMinValue;
    }

    public void setAxisMaxValue(float max) {
        this.axisMaxValue = max;
    }

    public Float getAxisMaxValue() {
        return axisMaxValue;
    }

    /**
     * Labels are drawn evenly from the axis minimum to its maximum; with force, exactly count of
     * them, both ends included.
     */
    public void setLabelCount(int count, boolean force) {
        this.labelCount = Math.max(2, count);
        this.forceLabels = force;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public boolean isForceLabelsEnabled() {
        return forceLabels;
    }
}
