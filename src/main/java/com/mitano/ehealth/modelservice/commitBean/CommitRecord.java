/*
 * Carries one record submission: the session, a long checkTime, condition text and type, the
 * measure project's id and name, a list of condition URLs and an image count. Every field is
 * public and also has a getter and setter, and nothing is checked or derived when it is set.
 */
package com.mitano.ehealth.modelservice.commitBean;

import java.util.List;

public class CommitRecord {
    public String session;
    /**
     * Stored exactly as given; the class applies no unit or range to this long.
     */
    public long checkTime;
    public String describeCondition;
    public String conditionType;
    /**
     * Defaults to 0 when never set, and nothing here checks it against measureProjectName.
     */
    public int measureProjectId;
    public String measureProjectName;
    /**
     * Nothing ties this list to imageSize; the class never compares imageSize with the list's
     * size.
     */
    public List<String> conditionUrlList;
    public int imageSize; //整数

    public List<String> getConditionUrlList() {
        return conditionUrlList;
    }

    public void setConditionUrlList(List<String> conditionUrlList) {
        this.conditionUrlList = conditionUrlList;
    }

    public int getImageSize() {
        return imageSize;
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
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

    public String getConditionType() {
        return conditionType;
    }

    public void setConditionType(String conditionType) {
        this.conditionType = conditionType;
    }

    public int getMeasureProjectId() {
        return measureProjectId;
    }

    public void setMeasureProjectId(int measureProjectId) {
        this.measureProjectId = measureProjectId;
    }

    public String getMeasureProjectName() {
        return measureProjectName;
    }

    public void setMeasureProjectName(String measureProjectName) {
        this.measureProjectName = measureProjectName;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes so an empty string stands apart from null;
        // the list and numbers print as they are.
        return "CommitRecord{" +
                "session='" + session + '\'' +
                ", checkTime=" + checkTime +
                ", describeCondition='" + describeCondition + '\'' +
                ", conditionType='" + conditionType + '\'' +
                ", measureProjectId=" + measureProjectId +
                ", measureProjectName='" + measureProjectName + '\'' +
                ", conditionUrlList=" + conditionUrlList +
                ", imageSize=" + imageSize +
                '}';
    }
}
