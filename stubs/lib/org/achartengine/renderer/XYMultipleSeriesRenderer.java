/*
 * Stands in for achartengine (org.achartengine), which no registry here serves: the settings of a
 * whole chart (axes, grid, labels, legend, margins, axis limits) and one renderer per series.
 * Pie-only and zoom settings (start angle, scale, pan) are kept but change nothing in a line chart
 * that never pans.
 */
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesRenderer {

    private final List<XYSeriesRenderer> renderers = new ArrayList<>();
    private boolean showGrid;
    private boolean showAxes = true;
    private boolean showLabels = true;
    private boolean showLegend = true;
    private int gridColor = Color.argb(75, 200, 200, 200);
    private int[] margins = {20, 30, 10, 20};
    private Double xAxisMin;
    private Double yAxisMin;
    private Double yAxisMax;

    public void addSeriesRenderer(XYSeriesRenderer r) {
        renderers.add(r);
    }

    public XYSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }

    public int getSeriesRendererCount() {
        return renderers.size();
    }

    public void setShowGrid(boolean showGrid) {
        this.showGrid = showGrid;
    }

    public boolean isShowGrid() {
        return showGrid;
    }

    public void setShowAxes(boolean showAxes) {
        this.showAxes = showAxes;
    }

    public boolean isShowAxes() {
        return showAxes;
    }

    public void setShowLabels(boolean showLabels) {
        this.showLabels = showLabels;
    }

    public boolean isShowLabels() {
        return showLabels;
    }

    public void setShowLegend(boolean showLegend) {
        this.showLegend = showLegend;
    }

    public boolean isShowLegend() {
        return showLegend;
    }

    public void setGridColor(int color) {
        this.gridColor = color;
    }

    public int getGridColor() {
        return gridColor;
    }

    /**
     * @param margins top, left, bottom, right, in pixels
     */
    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    public int[] getMargins() {
        return margins;
    }

    public void setStartAngle(float startAngle) {
    }

    public void setScale(float scale) {
    }

    public void setPanEnabled(boolean enabled) {
    }

    public void setXAxisMin(double min) {
        this.xAxisMin = min;
    }

    public Double getXAxisMin() {
        return xAxisMin;
    }

    public void setYAxisMin(double min) {
        this.yAxisMin = min;
    }

    public Double getYAxisMin() {
        return yAxisMin;
    }

    public void setYAxisMax(double max) {
        this.yAxisMax = max;
    }

    public Double getYAxisMax() {
        return yAxisMax;
    }
}
