package com.mitano.ehealth.bean;

/**
 * A measuring device: its name, its state (e.g. "已绑定") and its address.
 */
public class DeviceInfo {
	public String name;
	public String state;
	public String url;

	public DeviceInfo(String name, String state, String url) {
		this.name = name;
		this.state = state;
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public String getState() {
		return state;
	}

	public String getUrl() {
		return url;
	}
}
