/*
 * Bundles a list of BPMeasurement entries with separately stored min and max entries, all null
 * until set. Nothing here derives min or max from the list, so whoever fills it keeps the three
 * consistent.
 */
package com.mitano.ehealth.model;

import java.util.List;

public class MeasurementResult {

    private List<BPMeasurement> measureResults;
    private BPMeasurement minMeasure;
    private BPMeasurement maxMeasure;

    public List<BPMeasurement> getMeasureResults() {
        return measureResults;
    }

    public void setMeasureResults(List<BPMeasurement> measureResults) {
        this.measureResults = measureResults;
    }

    public BPMeasurement getMinMeasure() {
        return minMeasure;
    }

    public void setMinMeasure(BPMeasurement minMeasure) {
        this.minMeasure = minMeasure;
    }

    public BPMeasurement getMaxMeasure() {
        return maxMeasure;
    }

    public void setMaxMeasure(BPMeasurement maxMeasure) {
        this.maxMeasure = maxMeasure;
    }
}
