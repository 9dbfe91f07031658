/*
 * Pairs a Bitmap with the URL string given to its constructor.
 */
package com.mitano.ehealth.bean;

import android.graphics.Bitmap;

public class LocalImage {
	public Bitmap bitmap;
	public String url;

	public LocalImage(Bitmap bitmap, String url) {
		this.bitmap = bitmap;
		this.url = url;
	}
}
