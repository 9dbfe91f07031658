/*
 * Estimates frames per second by recording a timestamp on each count() call and returning how many
 * stored timestamps fall within the last second.
 */
package com.com.china.ehealth.healthsdk.lib;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * An util of fps Counter.
 */
public class FPSCounter {
    private LinkedList<Long> timeSequence;
    private final long ONE_SECOND = 1000;

    public FPSCounter() {
        timeSequence = new LinkedList<>();
    }

    synchronized public float count() {
        long timestamp = System.currentTimeMillis();
        // If the clock has moved back, drop stored times at or after now so the list stays in
        // ascending order.
        if (timeSequence.size() != 0 && timestamp <= timeSequence.getLast()) {
            Iterator<Long> iter = timeSequence.iterator();
            while (iter.hasNext()) {
                if (iter.next() >= timestamp) {
                    iter.remove();
                }
            }
        }
        timeSequence.add(timestamp);
        Iterator<Long> iter = timeSequence.iterator();
        //移除ONE_SECOND以前的元素
        while (timestamp - iter.next() > ONE_SECOND) {
            iter.remove();
        }

        return timeSequence.size() == 1? 0.99f:timeSequence.size();
    }
}
