package com.mitano.ehealth.bean;

/**
 * A name offered for a friend, and whether it is the one picked.
 */
public class RenameInfo {
	public String name;
	public boolean select;

	public RenameInfo(String name, boolean select) {
		this.name = name;
		this.select = select;
	}

	public String getName() {
		return name;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
