/*
 * Carries a list of Label entries, each an id, a description, an integer style and a title.
 */
package com.mitano.ehealth.bean;

import java.util.List;

public class Labels extends BaseObject {
	
	public List<Label> labelList ;

	public static class Label {
		public int id;
		public String labelDescribe;
		public int labelStyle;
		public String labelTitle;
	}
}
