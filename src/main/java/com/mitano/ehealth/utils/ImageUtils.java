/*
 * Downscales a picture file so its longest side is about 960 px on Wi-Fi or 640 px otherwise,
 * saves it with FileUtils, and returns it with a 300×300 preview in a LocalImage. It first reads
 * only the bounds, then decodes with a sample size taken from the ratio, then resizes exactly; any
 * Exception or OutOfMemoryError yields null.
 */
package com.mitano.ehealth.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import com.mitano.ehealth.bean.LocalImage;
import com.mitano.ehealth.log.XLog;

/**
 * 图片工具类
 * 
 */
public class ImageUtils {

	/**
	 * 根据图片路径切割图片
	 * 
	 * @return
	 */
	public static LocalImage cutImage(Context context, String picturePath) {

		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;// 这个属性设置为true可以上面的option解码时不生成实际的位图

		try {
			Bitmap cacheIcon = BitmapFactory.decodeFile(picturePath, opt);
			int bitmapRealWidth = opt.outWidth;
			int bitmapRealHeight = opt.outHeight;
			float rate = 1.0f;

			float pixelsum = 1;// 最终图片的长宽最大值
			float pixelRect = 1;// 最终图片的长宽最小值

			if (bitmapRealHeight > bitmapRealWidth) {
				pixelsum = bitmapRealHeight;
				pixelRect = bitmapRealWidth;
			} else {
				pixelsum = bitmapRealWidth;
				pixelRect = bitmapRealHeight;
			}

			// Example: 3000×2000 on Wi-Fi gives a rate of 3.125, a sample size of 3 and a final
			// 960×640; off Wi-Fi, including with no network, the rate is 4.6875 and the result is
			// 640×426.
			rate = pixelsum / 960;

			String netType = AppUtils.getNetWorkType(AppUtils.getContext());
			if (null != netType && netType.toUpperCase().contains("WIFI")) {
			} else {
				rate = pixelsum / 640;
			}

			opt.inSampleSize = (int) rate;// 设置缩放
			opt.inJustDecodeBounds = false;// 改为false,进行取图
			cacheIcon = BitmapFactory.decodeFile(picturePath, opt);

			float cutRate = rate;

			// Images already under the target give a rate below 1; clamping it to 1 keeps their
			// original size instead of enlarging them.
			if (cutRate < 1) {
				cutRate = 1;
			}
			
			int pixelWidth = (int) (bitmapRealWidth / cutRate);
			int pixelHeight = (int) (bitmapRealHeight / cutRate);

			cacheIcon = ThumbnailUtils.extractThumbnail(cacheIcon, pixelWidth,
					pixelHeight);
			

			String localPath = FileUtils.saveBitmapToDataDisk(context,
					cacheIcon);

			Bitmap smallBitmap = ThumbnailUtils.extractThumbnail(cacheIcon,
					300, 300);
			XLog.i(localPath);
			
			return new LocalImage(smallBitmap, localPath);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e1) {
		}
		return null;
	}
}
