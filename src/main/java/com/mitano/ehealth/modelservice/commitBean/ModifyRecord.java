/*
 * Carries an edit of a record: the session, condition type and text, the measure project's id and
 * name, a list of Label objects, condition URLs and an image count. It has the same shape as
 * CommitRecord, minus checkTime and plus labelList, and it stores values as given with no checks.
 */
package com.mitano.ehealth.modelservice.commitBean;

import com.mitano.ehealth.modelservice.bean.Label;

import java.util.List;

public class ModifyRecord {
    public String session;
    public String conditionType;
    public int measureProjectId;
    public String describeCondition;
    /**
     * Holds Label objects rather than strings, so toString below prints each Label through Label's
     * own toString.
     */
    public List<Label> labelList;
    public List<String> conditionUrlList;
    /**
     * Matches the int default of 0; a modify request that never calls setImageSize still carries
     * 0.
     */
    public int imageSize = 0;
    public String measureProjectName;

    public int getImageSize() {
        return imageSize;
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    public int getMeasureProjectId() {
        return measureProjectId;
    }

    public void setMeasureProjectId(int measureProjectId) {
        this.measureProjectId = measureProjectId;
    }

    public String getDescribeCondition() {
        return describeCondition;
    }

    public void setDescribeCondition(String describeCondition) {
        this.describeCondition = describeCondition;
    }

    public List<Label> getLabelList() {
        return labelList;
    }

    public void setLabelList(List<Label> labelList) {
        this.labelList = labelList;
    }

    public String getMeasureProjectName() {
        return measureProjectName;
    }

    public void setMeasureProjectName(String measureProjectName) {
        this.measureProjectName = measureProjectName;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getConditionType() {
        return conditionType;
    }

    public void setConditionType(String conditionType) {
        this.conditionType = conditionType;
    }

    public List<String> getConditionUrlList() {
        return conditionUrlList;
    }

    public void setConditionUrlList(List<String> conditionUrlList) {
        this.conditionUrlList = conditionUrlList;
    }

    @Override
    public String toString() {
        // Prints every field except imageSize; string fields are quoted, while the lists and
        // measureProjectId print unquoted.
        return "ModifyRecord{" +
                "session='" + session + '\'' +
                ", conditionType='" + conditionType + '\'' +
                ", measureProjectId=" + measureProjectId +
                ", describeCondition='" + describeCondition + '\'' +
                ", labelList=" + labelList +
                ", conditionUrlList=" + conditionUrlList +
                ", measureProjectName='" + measureProjectName + '\'' +
                '}';
    }
}
