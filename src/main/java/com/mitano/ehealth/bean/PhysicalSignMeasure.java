/*
 * Holds one vital-sign measurement: heart rate and high and low pressure as strings, a check time,
 * a condition description, type and image URLs, and a list of Labels.Label tags. Because it
 * extends BaseObject, it also carries the inherited state and message. Each field is public and
 * has a plain getter and setter. toString lists every field declared here but leaves out the
 * inherited state.
 */
package com.mitano.ehealth.bean;

import java.util.List;

public class PhysicalSignMeasure extends BaseObject {
	public int measureProjectId;
	/**
	 * Readings are kept as strings, and this class does no parsing or range check on them.
	 */
	public String heartRate;
	public String measureProjectName;
	public String highPressure;
	public String lowTension;
	public long checkTime;
	public String describeCondition;
	public List<String> conditionUrlList;
	public String conditionType;
	/**
	 * Reuses the Label type from Labels, not the nested Label in Records.RecordDetail.
	 */
	public List<Labels.Label> labelList;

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

	/**
	 * Returns the stored list itself, so any change made through it changes this object.
	 */
	public List<Labels.Label> getLabelList() {
		return labelList;
	}

	public void setLabelList(List<Labels.Label> labelList) {
		this.labelList = labelList;
	}

	/**
	 * Strings appear in single quotes and a null field prints as null; each label prints through
	 * Label's default Object toString, since Label defines no toString of its own.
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
