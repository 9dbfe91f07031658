package com.mitano.ehealth.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.mitano.ehealth.R;

/**
 * A menu that drops down under the view that opens it and closes on a tap outside; its rows are
 * handled by the subclass's onClick. Shared by the measuring page's "+" menu and the history filter.
 */
public abstract class DropDownPopWindow extends PopupWindow implements View.OnClickListener {

	protected Activity activity;

	protected DropDownPopWindow(Activity activity, int layout) {
		super(activity);
		this.activity = activity;
		setContentView(View.inflate(activity, layout, null));
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setAnimationStyle(R.style.PopupInOut);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	public void showPopupWindow(View parent) {
		if (isShowing()) {
			dismiss();
		} else {
			showAsDropDown(parent);
		}
	}
}
