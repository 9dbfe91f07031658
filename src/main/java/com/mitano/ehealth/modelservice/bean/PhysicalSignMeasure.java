/*
 * Holds one measurement record: the project id and name, heart rate, high and low pressure, a
 * check time, a condition description with its URL list and type, and the attached labels. Every
 * value is public and also reachable through plain accessors, with no parsing or checking. The
 * class implements Serializable, and Label does too, so a record and its labels can go through
 * Java serialization together.
 */
package com.mitano.ehealth.modelservice.bean;

import java.io.Serializable;
import java.util.List;

public class PhysicalSignMeasure implements Serializable {

    public int measureProjectId;

    /**
     * Heart rate and both pressure values are kept as strings, so callers must convert them before
     * doing any arithmetic.
     */
    public String heartRate;

    public String measureProjectName;

    public String highPressure;

    public String lowTension;

    public long checkTime;

    public String describeCondition;

    /**
     * For Java serialization to succeed, the list objects stored here and in labelList must
     * themselves be serializable, as ArrayList is.
     */
    public List<String> conditionUrlList;

    public String conditionType;

    /**
     * Each label's isCheck flag is transient, so it resets to false when a record is serialized
     * and then read back.
     */
    public List<Label> labelList;

    public int getMeasureProjectId() {
        return measureProjectId;
    }

    public void setMeasureProjectId(int measureProjectId) {
        this.measureProjectId = measureProjectId;
    }

    public String getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(String heartRate) {
        this.heartRate = heartRate;
    }

    public String getMeasureProjectName() {
        return measureProjectName;
    }

    public void setMeasureProjectName(String measureProjectName) {
        this.measureProjectName = measureProjectName;
    }

    public String getHighPressure() {
        return highPressure;
    }

    public void setHighPressure(String highPressure) {
        this.highPressure = highPressure;
    }

    public String getLowTension() {
        return lowTension;
    }

    public void setLowTension(String lowTension) {
        this.lowTension = lowTension;
    }

    public long getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(long checkTime) {
        this.checkTime = checkTime;
    }

    public String getDescribeCondition() {
        return describeCondition;
    }

    public void setDescribeCondition(String describeCondition) {
        this.describeCondition = describeCondition;
    }

    public List<String> getConditionUrlList() {
        return conditionUrlList;
    }

    public void setConditionUrlList(List<String> conditionUrlList) {
        this.conditionUrlList = conditionUrlList;
    }

    public String getConditionType() {
        return conditionType;
    }

    public void setConditionType(String conditionType) {
        this.conditionType = conditionType;
    }

    public List<Label> getLabelList() {
        return labelList;
    }

    public void setLabelList(List<Label> labelList) {
        this.labelList = labelList;
    }

    /**
     * The lists print through their own toString. Each Label prints through Label.toString, which
     * includes its id, style and isCheck.
     */
    @Override
    public String toString() {
        return "PhysicalSignMeasure{" +
                "measureProjectId=" + measureProjectId +
                ", heartRate='" + heartRate + '\'' +
                ", measureProjectName='" + measureProjectName + '\'' +
                ", highPressure='" + highPressure + '\'' +
                ", lowTension='" + lowTension + '\'' +
                ", checkTime=" + checkTime +
                ", describeCondition='" + describeCondition + '\'' +
                ", conditionUrlList=" + conditionUrlList +
                ", conditionType='" + conditionType + '\'' +
                ", labelList=" + labelList +
                '}';
    }
}
