/*
 * A ViewPager that can ignore all touch input: setSwipeLocked(true) makes both touch hooks return
 * false without running the ViewPager code, so dragging never changes the page.
 */
package com.mitano.ehealth.mvp.bloodpressure;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose pages can be changed only through setCurrentItem while swiping is locked.
 */
public class LockableViewPager extends ViewPager {

    private boolean swipeLocked;

    public LockableViewPager(Context context) {
        super(context);
    }

    public LockableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeLocked(boolean swipeLocked) {
        this.swipeLocked = swipeLocked;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The && short-circuits, so while swiping is locked super never runs and the event is not
        // consumed.
        return !swipeLocked && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false here also leaves touches to the page's own child views.
        return !swipeLocked && super.onInterceptTouchEvent(event);
    }
}
