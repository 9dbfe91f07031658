/*
 * Returns the stored mid. On first use an empty value triggers a new UUID with its dashes removed
 * (32 hex characters), which is then saved.
 */
package com.mitano.ehealth.utils;

import java.util.UUID;

/**
 * 本机测量者的识别码（mid），第一次使用时生成并保存
 */
public class MID {

	private static final String KEY = "mid";

	public static String getMID() {
		String mid = SPUtils.getString(KEY, "");
		if (mid.length() == 0) {
			mid = UUID.randomUUID().toString().replace("-", "");
			SPUtils.saveString(KEY, mid);
		}
		return mid;
	}
}
