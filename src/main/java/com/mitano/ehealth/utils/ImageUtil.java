/*
 * Turns an image Uri into a file path. A file Uri gives its path directly; any other Uri is looked
 * up in the media store's DATA column.
 */
package com.mitano.ehealth.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 相册返回的Uri转成文件路径
 */
public class ImageUtil {

	public static String getImagePath(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri,
				new String[]{MediaStore.Images.Media.DATA}, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		// Null when the query returns no cursor or the cursor has no row.
		return path;
	}
}
