/*
 * Carries a list of Expert entries: an int id plus name, hospital, Level, price, time, head, intro
 * and type, all as strings.
 */
package com.mitano.ehealth.bean;

import java.util.List;

public class Experts extends BaseObject {
	public List<Expert> expertList;

	public static class Expert {
		public int id;
		public String name;
		public String hospital;
		public String Level;
		public String price;
		public String time;
		public String head;
		public String intro;
		public String type;
	}
}
