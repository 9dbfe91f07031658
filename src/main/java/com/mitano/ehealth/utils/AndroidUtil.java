/*
 * Starts the system picker for images on external media with a fixed request code and returns that
 * code, so the caller can match it in onActivityResult.
 */
package com.mitano.ehealth.utils;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * 调用系统界面
 */
public class AndroidUtil {

	/**
	 * 打开相册选择图片，返回所用的请求码
	 */
	public static int selectPhoto(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(intent, Configs.REQUEST_CODE_SELECT_PHOTO);
		return Configs.REQUEST_CODE_SELECT_PHOTO;
	}
}
