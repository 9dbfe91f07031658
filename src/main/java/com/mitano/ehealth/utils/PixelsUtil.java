/*
 * Converts dp to pixels, rounding to the nearest pixel: 15dp at density 1.5 gives 22.5 + 0.5, so
 * 23.
 */
package com.mitano.ehealth.utils;

import android.content.Context;

/**
 * dp与像素换算
 */
public class PixelsUtil {

	public static int convertDipToPx(Context context, int dip) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dip * scale + 0.5f);
	}
}
