/*
 * Carries a list of Banner entries, each an image id, an image URL and a content URL.
 */
package com.mitano.ehealth.bean;

import java.util.List;

public class Banners extends BaseObject {
	public List<Banner> imgs;

	public static class Banner {
		public int imgId;
		public String imgUrl;
		public String imgContentUrl;
	}
}
