/*
 * Stands in for MPAndroidChart 2.x (com.github.mikephil.charting), which no registry here serves:
 * whether LineChart draws the colour and label of each data set under the chart.
 */
package com.github.mikephil.charting.components;

public class Legend {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
