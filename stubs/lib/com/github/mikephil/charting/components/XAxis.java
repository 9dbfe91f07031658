/*
 * Stands in for MPAndroidChart 2.x (com.github.mikephil.charting), which no registry here serves:
 * the x axis, one label per x index of the data.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private int labelsToSkip = 0;
    private XAxisPosition position = XAxisPosition.TOP;

    /**
     * Draws one label, then leaves out the next {@code count}.
     */
    public void setLabelsToSkip(int count) {
        this.labelsToSkip = Math.max(0, count);
    }

    public int getLabelsToSkip() {
        return labelsToSkip;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }
}
