/*
 * Creates image files in three places: an empty temp file in the app's external Pictures folder
 * for the camera, a path under given folders, and a JPEG written from a Bitmap into the app's
 * internal files.
 */
package com.mitano.ehealth.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片文件的创建与保存
 */
public class FileUtils {

	/**
	 * 拍照用的空图片文件，在应用的外部图片目录下
	 */
	public static File createImageFile() throws IOException {
		File dir = AppUtils.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		// createTempFile adds a generated part between the prefix and the suffix and creates the
		// empty file, so each call yields a new file.
		return File.createTempFile("JPEG_" + System.currentTimeMillis() + "_", ".jpg", dir);
	}

	/**
	 * root/dir/sub/name，目录不存在时先创建；文件本身不创建
	 */
	public static File createFile(String name, String root, String dir, String sub) {
		File folder = new File(new File(root, dir), sub);
		folder.mkdirs();
		return new File(folder, name);
	}

	/**
	 * 把图片以JPEG保存到应用的数据目录，返回文件路径
	 */
	public static String saveBitmapToDataDisk(Context context, Bitmap bitmap) throws IOException {
		File dir = new File(context.getFilesDir(), "images");
		dir.mkdirs();
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		OutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			// The finally closes the stream even when compress throws, so no file handle is left
			// open.
			out.close();
		}
		return file.getAbsolutePath();
	}
}
