package com.mitano.ehealth.modelservice.bean;

import android.os.Parcel;

import com.mitano.ehealth.bean.Records;

/**
 * One kind of record and how many the user has: bean.Records.RecordOverView, with getters and a
 * CREATOR of its own so that it comes back out of a Parcel as a BodySituation.
 */
public class BodySituation extends Records.RecordOverView {

    protected BodySituation(Parcel in) {
        super(in);
    }

    public static final Creator<BodySituation> CREATOR = new Creator<BodySituation>() {
        @Override
        public BodySituation createFromParcel(Parcel in) {
            return new BodySituation(in);
        }

        @Override
        public BodySituation[] newArray(int size) {
            return new BodySituation[size];
        }
    };

    public int getMeasureId() {
        return measureId;
    }

    public String getMeasureName() {
        return measureName;
    }

    public String getMeasureTimes() {
        return measureTimes;
    }

    public String getMeasureType() {
        return measureType;
    }
}
