/*
 * Plain holder for a health-record type shown by TitleAdapter: its display name and the flag that
 * drives its highlight.
 */
package com.mitano.ehealth.bean;

/**
 * One kind of health record as a selectable title.
 */
public class Title {
	public int measureId;
	public String measureName;
	public String measureTimes;
	public String measureType;
	/**
	 * The selection state lives on the item itself. TitleAdapter reads it on every bind.
	 */
	public boolean is_select;

	public void setMeasureId(int measureId) {
		this.measureId = measureId;
	}

	public String getMeasureName() {
		return measureName;
	}

	public void setMeasureName(String measureName) {
		this.measureName = measureName;
	}

	public void setMeasureTimes(String measureTimes) {
		this.measureTimes = measureTimes;
	}

	public void setMeasureType(String measureType) {
		this.measureType = measureType;
	}

	public boolean isIs_select() {
		return is_select;
	}

	public void setIs_select(boolean is_select) {
		this.is_select = is_select;
	}
}
