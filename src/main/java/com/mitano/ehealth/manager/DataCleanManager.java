/*
 * Measures and empties the app's cache: the internal cache directory always, and the external one
 * only while external storage is mounted. getTotalCacheSize adds up file lengths recursively and
 * formats the total with getFormatSize; clearAllCache recursively deletes the contents but keeps
 * both cache directories.
 */
package com.mitano.ehealth.manager;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小统计与清除（内部缓存目录和外部缓存目录）
 */
public class DataCleanManager {

	public static String getTotalCacheSize(Context context) throws Exception {
		long size = getFolderSize(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			size += getFolderSize(context.getExternalCacheDir());
		}
		return getFormatSize(size);
	}

	public static void clearAllCache(Context context) {
		deleteDir(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			deleteDir(context.getExternalCacheDir());
		}
	}

	/**
	 * 删除目录下的全部内容，目录本身保留
	 */
	private static void deleteDir(File dir) {
		// A plain file gives null from listFiles, which ends the recursion; a null dir, which
		// getExternalCacheDir can return, ends it the same way.
		File[] children = dir == null ? null : dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			// Children are emptied first because File.delete fails on a directory that is not
			// empty.
			deleteDir(child);
			child.delete();
		}
	}

	private static long getFolderSize(File file) {
		if (file == null) {
			return 0;
		}
		File[] children = file.listFiles();
		if (children == null) {
			// A plain file, or a directory that listFiles cannot read, counts as its own length.
			return file.length();
		}
		long size = 0;
		for (File child : children) {
			size += getFolderSize(child);
		}
		return size;
	}

	/**
	 * 格式化大小：B、KB、MB、GB，保留两位小数
	 */
	private static String getFormatSize(double size) {
		String[] units = {"B", "KB", "MB", "GB"};
		int i = 0;
		// Example: 1536 bytes divides once to give 1.50KB; GB is the cap, so 2048 GB stays
		// "2048.00GB".
		while (size >= 1024 && i < units.length - 1) {
			size /= 1024;
			i++;
		}
		if (i == 0) {
			// Below 1024 the bytes print as a whole number, so 500 becomes "500B".
			return (long) size + units[0];
		}
		return String.format(Locale.US, "%.2f%s", size, units[i]);
	}
}
