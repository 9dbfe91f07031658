package com.mitano.ehealth.modelservice.commitBean;

/**
 * The readings of a period (getHistoryHTNAndHRMeasurement); times in epoch milliseconds.
 */
public class QueryPhysicalList {
    public String session;
    public long startTime;
    public long endTime;

    public void setSession(String session) {
        this.session = session;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
