/*
 * Creates, shows and returns dialogs styled with R.style.dialog_01 that close on an outside touch;
 * the caller keeps the returned Dialog in order to dismiss it.
 */
package com.mitano.ehealth.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mitano.ehealth.R;

public class DialogUtils {



	public static Dialog showBottom(View view) {
		Dialog dialog = new Dialog(view.getContext(), R.style.dialog_01);
		int screenHeight = AppUtils.getScreenHeight();
		int popographicHeight = screenHeight;
		// Setting the minimum width to the full screen width in pixels stretches the content
		// across the bottom-anchored window.
		view.setMinimumWidth(view.getContext().getResources().getDisplayMetrics().widthPixels);
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.Dialog);

		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0; // 新位置X坐标
		lp.y = -popographicHeight; // 新位置Y坐标
		lp.gravity = Gravity.BOTTOM;

		// The edited attributes are handed back to the dialog before the content is set and the
		// dialog is shown.
		dialog.onWindowAttributesChanged(lp);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(view);
		dialog.show();
		return dialog;
	}

	public static Dialog showNormal(Context context, View view) {
		Dialog dialog = new Dialog(view.getContext(), R.style.dialog_01);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(view);
		dialog.show();
		return dialog;
	}

}
