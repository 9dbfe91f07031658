package com.mitano.ehealth.utils;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.ehealth.R;

/**
 * Fills in a shared title bar inside the wrapped view v, looking up the center, left and right
 * children by fixed ids on every call. Each setter does nothing when its child is absent, and the
 * center and right setters also skip the child unless it is a TextView.
 */
public class TitleUtils {

	private View v;

	public TitleUtils(View v) {
		this.v = v;
	}

	private static final int CENTER_VIEW_ID = R.id.head_center;
	private static final int LEFT_VIEW_ID = R.id.head_left;
	private static final int RIGHT_VIEW_ID = R.id.head_right;

	/**
	 * 设置标题文字
	 * 
	 * @param title
	 */
	public void setTitleText(String title) {
		View lView = v.findViewById(CENTER_VIEW_ID);
		if (lView != null && lView instanceof TextView) {
			((TextView) lView).setText(title);
		}
	}

	/**
	 * 设置左侧控件
	 * 
	 * @param view
	 * @param onClickListener
	 */
	public void setLeftView(View view, View.OnClickListener onClickListener) {
		View lView = v.findViewById(LEFT_VIEW_ID);
		if (lView == null) {
			return;
		}
		((LinearLayout) lView).addView(view);
		lView.setOnClickListener(onClickListener);
		lView.setVisibility(View.VISIBLE);
	}

	/**
	 * 
	 * 设置右侧文字
	 * 
	 * @param text
	 * @param onClickListener
	 */
	public void setupRightText(String text, View.OnClickListener onClickListener) {
		View lView = v.findViewById(RIGHT_VIEW_ID);
		if (lView != null && lView instanceof TextView) {
			((TextView) lView).setText(text);
			lView.setOnClickListener(onClickListener);
			lView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置右侧图片
	 * 
	 * @param imgId
	 * @param onClickListener
	 * @param a
	 */
	public void setupRightImage(int imgId, View.OnClickListener onClickListener,
			Activity a) {
		View lView = v.findViewById(RIGHT_VIEW_ID);
		if (lView != null && lView instanceof android.widget.TextView) {
			// The right view becomes a 20 dp square with imgId as its background; its layout
			// params are replaced with RelativeLayout ones, and the right margin of 25 is in raw
			// pixels.
			int dimen = PixelsUtil.convertDipToPx(a, 20);
			((TextView) lView).setBackgroundResource(imgId);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dimen, dimen);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			lp.rightMargin = 25;
			lView.setLayoutParams(lp);
			lView.setOnClickListener(onClickListener);
			lView.setVisibility(View.VISIBLE);
		}
	}

}
