/*
 * Shows a small red rounded label with white text over a corner of a target view. The constructor
 * styles the badge, sets top-right placement and then attaches it. The target is swapped in its
 * parent for a FrameLayout that takes over its place and layout params, the target fills that
 * frame, and the badge is added on top. The frame is tagged, so a second badge on the same target
 * joins it instead of wrapping the target again. The badge starts GONE; show and hide switch its
 * visibility, and setBadgePosition picks the corner through the frame's gravity.
 */
package com.mitano.ehealth.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Small count shown over a corner of another view. The target is moved into a FrameLayout that
 * takes its place in the parent, and the badge sits on top of it, hidden until show().
 */
public class BadgeView extends TextView {

	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_TOP_RIGHT = 2;
	public static final int POSITION_BOTTOM_LEFT = 3;
	public static final int POSITION_BOTTOM_RIGHT = 4;
	public static final int POSITION_CENTER = 5;

	private final GradientDrawable background = new GradientDrawable();

	public BadgeView(Context context, View target) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		// Radius and padding are in dp scaled by density, so 10dp at density 3 is a 30px radius.
		background.setCornerRadius(10 * density);
		background.setColor(0xffff0000);
		setBackground(background);
		setTextColor(0xffffffff);
		setGravity(Gravity.CENTER);
		int padding = (int) (5 * density);
		setPadding(padding, 0, padding, 0);
		setVisibility(GONE);
		// Set before attach so that addView keeps these FrameLayout params and their gravity.
		setBadgePosition(POSITION_TOP_RIGHT);
		attach(context, target);
	}

	private void attach(Context context, View target) {
		ViewGroup parent = (ViewGroup) target.getParent();
		FrameLayout container;
		if (parent instanceof FrameLayout && parent.getTag() == BadgeView.class) {
			// The target already carries a badge: this one joins the same container.
			container = (FrameLayout) parent;
		} else {
			container = new FrameLayout(context);
			container.setTag(BadgeView.class);
			// Without a parent the target is still wrapped, but the frame is not placed anywhere,
			// so the caller has to add it.
			if (parent != null) {
				// Index and params are read before removeView, so the frame takes the target's
				// exact slot and size.
				int index = parent.indexOfChild(target);
				ViewGroup.LayoutParams lp = target.getLayoutParams();
				parent.removeView(target);
				parent.addView(container, index, lp);
			}
			container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		container.addView(this);
	}

	public void setBadgePosition(int position) {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		switch (position) {
			case POSITION_TOP_LEFT:
				lp.gravity = Gravity.LEFT | Gravity.TOP;
				break;
			case POSITION_BOTTOM_LEFT:
				lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
				break;
			case POSITION_BOTTOM_RIGHT:
				lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
				break;
			case POSITION_CENTER:
				lp.gravity = Gravity.CENTER;
				break;
			// Also covers POSITION_TOP_RIGHT and any unknown value.
			default:
				lp.gravity = Gravity.RIGHT | Gravity.TOP;
				break;
		}
		setLayoutParams(lp);
	}

	public void setBadgeBackgroundColor(int color) {
		background.setColor(color);
		// The drawable is changed in place, so invalidate makes the view redraw in the new color.
		invalidate();
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}
}
