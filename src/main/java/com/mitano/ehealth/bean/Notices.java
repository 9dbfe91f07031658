/*
 * Carries a list of Notice entries (id, name, time, type); Notice itself also implements
 * Serializable.
 */
package com.mitano.ehealth.bean;

import java.io.Serializable;
import java.util.List;

public class Notices extends BaseObject {
	public List<Notice> noticeList;

	public static class Notice implements Serializable{
		public int id;
		public String name;
		public String time;
		public int type;
	}
}
