package com.mitano.ehealth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.mitano.ehealth.activity.LabelNewManagerActivity;

/**
 * List whose rows (LabelNewManagerActivity.HorizontalSlideAdapter) slide sideways to show their
 * buttons. A mostly sideways drag is left to the row. While the adapter's mLockOnTouch is set
 * (the gesture began by closing an open row) the list takes nothing of that gesture, and clears
 * the lock when it ends.
 */
public class HorizontalSlideDeleteListView extends ListView {

	private float downX;
	private float downY;

	public HorizontalSlideDeleteListView(Context context) {
		super(context);
	}

	public HorizontalSlideDeleteListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private LabelNewManagerActivity.HorizontalSlideAdapter slideAdapter() {
		ListAdapter adapter = getAdapter();
		return adapter instanceof LabelNewManagerActivity.HorizontalSlideAdapter
				? (LabelNewManagerActivity.HorizontalSlideAdapter) adapter : null;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		}
		boolean handled = super.dispatchTouchEvent(ev);
		int action = ev.getActionMasked();
		LabelNewManagerActivity.HorizontalSlideAdapter adapter = slideAdapter();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && adapter != null) {
			adapter.mLockOnTouch = false;
		}
		return handled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		LabelNewManagerActivity.HorizontalSlideAdapter adapter = slideAdapter();
		if (adapter != null && adapter.mLockOnTouch) {
			return false;
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
				&& Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
