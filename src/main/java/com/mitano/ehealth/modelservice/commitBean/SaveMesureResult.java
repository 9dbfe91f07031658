/*
 * Request body for saving one blood-pressure reading: the session, the check time, the labels, and
 * the heart rate and both pressures as strings. The fields are public and also have setters, and
 * nothing here checks or converts them.
 */
package com.mitano.ehealth.modelservice.commitBean;

import com.mitano.ehealth.modelservice.bean.Label;

import java.util.List;

/**
 * A blood-pressure reading to save (addHTNAndHRMeasurement).
 */
public class SaveMesureResult {
    public String session;
    public long checkTime;
    public List<Label> labelList;
    /**
     * The readings are text, so callers format the numbers themselves, for example
     * String.valueOf(120) for highPressure.
     */
    public String heartRate;
    public String highPressure;
    public String lowTension;

    public void setSession(String session) {
        this.session = session;
    }

    public void setCheckTime(long checkTime) {
        this.checkTime = checkTime;
    }

    public void setLabelList(List<Label> labelList) {
        this.labelList = labelList;
    }

    public void setHeartRate(String heartRate) {
        this.heartRate = heartRate;
    }

    public void setHighPressure(String highPressure) {
        this.highPressure = highPressure;
    }

    public void setLowTension(String lowTension) {
        this.lowTension = lowTension;
    }
}
