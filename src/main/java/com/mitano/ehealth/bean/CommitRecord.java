/*
 * Mutable holder for one measurement submission: a session string, a check time as a long, a
 * condition description and type, a measure project id and name, a list of condition URLs and an
 * image count. Every field is public and also has a getter and setter that read or assign it
 * directly, and toString prints all of them.
 */
package com.mitano.ehealth.bean;

import java.util.List;

/**
 * 提交测量记录类
 */
public class CommitRecord {
	public String session;
	public long checkTime;
	public String describeCondition;
	public String conditionType;
	public int measureProjectId;
	public String measureProjectName;
	/**
	 * Stored by reference, so setConditionUrlList keeps the caller's list and later changes to
	 * that list show up here.
	 */
	public List<String> conditionUrlList;
	/**
	 * Set on its own; nothing in this class ties it to the size of conditionUrlList.
	 */
	public int imageSize;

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

	/**
	 * String fields are wrapped in single quotes, a null field prints as null, and the list prints
	 * through its own toString.
	 */
	@Override
	public String toString() {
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
