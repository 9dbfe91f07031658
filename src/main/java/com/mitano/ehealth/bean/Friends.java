/*
 * Carries a list of Friend entries with id, name, phone, remark name and icon path, plus a nested
 * gender enum.
 */
package com.mitano.ehealth.bean;

import java.util.List;

public class Friends extends BaseObject {
	public List<Friend> friendList;

	public static class Friend {
		public int id;

		public String name;
		public String phone;
		public String remarkName;
		public String iconPath;

		public enum gender {
			MALE, FEMAL, UNKONW
		}
	}
}
