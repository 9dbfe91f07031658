/*
 * Stands in for achartengine (org.achartengine), which no registry here serves: the series a chart
 * draws, the i-th with the i-th series renderer.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset {

    private final List<XYSeries> series = new ArrayList<>();

    public synchronized void addSeries(XYSeries s) {
        series.add(s);
    }

    public synchronized void removeSeries(XYSeries s) {
        series.remove(s);
    }

    public synchronized void clear() {
        series.clear();
    }

    public synchronized List<XYSeries> getSeries() {
        return new ArrayList<>(series);
    }
}
