/*
 * Shows an update dialog that cannot be cancelled, whose "update now" button hands the package url
 * to the system DownloadManager. A normal update also offers "later"; either button then opens
 * MainActivity and finishes the current screen. A forced update (type 1) offers only the download,
 * and after it the user is not taken into the app.
 */
package com.mitano.ehealth.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.mitano.ehealth.R;
import com.mitano.ehealth.activity.MainActivity;

/**
 * 版本更新：提示框，选择更新后交给系统下载管理器下载安装包。强制更新（type为1）不能跳过
 */
public class UpdateManger {

	private static final int TYPE_FORCE = 1;

	private Context mContext;

	public UpdateManger(Context context) {
		this.mContext = context;
	}

	public void checkUpdateInfo(final String downloadUrl, int type) {
		final boolean force = type == TYPE_FORCE;
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
				.setTitle("软件版本更新")
				.setMessage(force ? "发现新版本，需要更新后才能继续使用" : "发现新版本，是否现在更新？")
				.setCancelable(false)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						download(downloadUrl);
						if (!force) {
							enterApp();
						}
					}
				});
		if (!force) {
			builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					enterApp();
				}
			});
		}
		builder.show();
	}

	private void download(String downloadUrl) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
		request.setTitle(mContext.getString(R.string.app_name));
		request.setMimeType("application/vnd.android.package-archive");
		// The file goes to the app's external Downloads folder as ehealth.apk, and the
		// notification stays after the download finishes.
		request.setDestinationInExternalFilesDir(mContext, Environment.DIRECTORY_DOWNLOADS, "ehealth.apk");
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		((DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
		Toast.makeText(mContext, "正在后台下载新版本", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 不更新（或非强制更新已开始下载）时进入主界面
	 */
	private void enterApp() {
		mContext.startActivity(new Intent(mContext, MainActivity.class));
		// finish applies only when the context is an Activity, so the update screen is not left
		// behind MainActivity.
		if (mContext instanceof Activity) {
			((Activity) mContext).finish();
		}
	}
}
