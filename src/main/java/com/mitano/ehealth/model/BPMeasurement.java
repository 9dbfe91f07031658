package com.mitano.ehealth.model;

import com.mitano.ehealth.modelservice.bean.Label;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * One blood-pressure reading with its labels.
 */
public class BPMeasurement implements Serializable {

    private long id;

    private int systolic;

    private int diastolic;

    private int heartRate;

    private Date time;

    private List<Label> labelList;

    public long getId() {
        return id;
    }

    public int getSystolic() {
        return systolic;
    }

    public int getDiastolic() {
        return diastolic;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public Date getTime() {
        return time;
    }

    public List<Label> getLabelList() {
        return labelList;
    }

    /**
     * The kind of measurement asked for; INVALID_TYPE asks for no particular kind.
     */
    public enum MeasureType {
        INVALID_TYPE
    }
}
