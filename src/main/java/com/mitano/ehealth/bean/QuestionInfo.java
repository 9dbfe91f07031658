package com.mitano.ehealth.bean;

/**
 * A question about binding a device, and its answer.
 */
public class QuestionInfo {
	public String name;
	public String info;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
