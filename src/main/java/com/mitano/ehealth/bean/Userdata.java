/*
 * Carries a user profile Data (head image URL, name, gender, age, height, weight, mid, and
 * birthday as a long) plus the inherited state. Both classes override toString.
 */
package com.mitano.ehealth.bean;

public class Userdata extends BaseObject {

	public Data mInfo ;

	@Override
	public String toString() {
		return "Userdata{" +
				"mInfo=" + mInfo +
				'}';
	}

	public static class Data {

		public String userHeadURL;
		public String name;
		public String gender;
		public String age;
		public String height;
		public String weight;
		public Object mid;
		public long birthday;

		/**
		 * Prints mid through its own toString and after birthday, not in declaration order; null
		 * fields print as null.
		 */
		@Override
		public String toString() {
			return "Data{" +
					"userHeadURL='" + userHeadURL + '\'' +
					", name='" + name + '\'' +
					", gender='" + gender + '\'' +
					", age='" + age + '\'' +
					", height='" + height + '\'' +
					", weight='" + weight + '\'' +
					", birthday=" + birthday +
					", mid=" + mid +
					'}';
		}
	}
}
