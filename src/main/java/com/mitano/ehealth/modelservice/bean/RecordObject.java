/*
 * Gathers one user's record: a State, a UserInfo, a bmi string, and lists of labels, body
 * situations and physical measures. All fields are public and null until they are set. Unlike
 * Label and PhysicalSignMeasure, this class does not implement Serializable.
 */
package com.mitano.ehealth.modelservice.bean;

import java.util.List;

public class RecordObject {
    public State s;
    public UserInfo mInfo;
    public String bmi;
    public List<Label> labelList;
    public List<BodySituation> bodySituationList;
    public List<PhysicalSignMeasure> physicalSignMeasureList;

    public State getS() {
        return s;
    }

    public void setS(State s) {
        this.s = s;
    }

    /**
     * The accessor names are built from the field name mInfo as it stands.
     */
    public UserInfo getmInfo() {
        return mInfo;
    }

    public void setmInfo(UserInfo mInfo) {
        this.mInfo = mInfo;
    }

    public String getBmi() {
        return bmi;
    }

    public void setBmi(String bmi) {
        this.bmi = bmi;
    }

    public List<Label> getLabelList() {
        return labelList;
    }

    public void setLabelList(List<Label> labelList) {
        this.labelList = labelList;
    }

    public List<BodySituation> getBodySituationList() {
        return bodySituationList;
    }

    public void setBodySituationList(List<BodySituation> bodySituationList) {
        this.bodySituationList = bodySituationList;
    }

    public List<PhysicalSignMeasure> getPhysicalSignMeasureList() {
        return physicalSignMeasureList;
    }

    public void setPhysicalSignMeasureList(List<PhysicalSignMeasure> physicalSignMeasureList) {
        this.physicalSignMeasureList = physicalSignMeasureList;
    }

    /**
     * Every nested element's toString runs, so printing one record prints each label and each
     * measure in full. The output grows with the lengths of the lists.
     */
    @Override
    public String toString() {
        return "RecordObject{" +
                "s=" + s +
                ", mInfo=" + mInfo +
                ", bmi='" + bmi + '\'' +
                ", labelList=" + labelList +
                ", bodySituationList=" + bodySituationList +
                ", physicalSignMeasureList=" + physicalSignMeasureList +
                '}';
    }
}
