/*
 * Carries a list of Ask entries, each an id, text, time, type, sex and age.
 */
package com.mitano.ehealth.bean;

import java.util.List;

public class Asks extends BaseObject {
	public List<Ask> asksList;

	public static class Ask {
		public int id;
		public String content;
		public String time;
		public int type;
		public String sex;
		public int age;

	}
}
