/*
 * Builds fresh 500 ms horizontal slide animations for showing or hiding a view, each spanning one
 * full screen width as read from AppUtils.getScreenWidth at call time. The x offsets are absolute
 * pixels relative to the view's own position, and the y offset stays zero, so the view only moves
 * sideways. None of them sets fillAfter, so after a hide slide the view jumps back into place
 * unless the caller also hides it.
 */
package com.mitano.ehealth.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 动画效果
 * 
 */
public class AnimationUtils {

	
	  
	/**
	 * The slide starts one screen width to the right of the laid-out position, e.g. 1080 px on a
	 * 1080-wide screen, and ends at offset 0.
	 */
	public static TranslateAnimation showViewAnimation_left(){
		// 开始的动画，从右边进入
        TranslateAnimation mShowAction = new TranslateAnimation(
        		Animation.ABSOLUTE, AppUtils.getScreenWidth(),
        		Animation.ABSOLUTE, 0,
        		Animation.RELATIVE_TO_SELF, 0,
        		Animation.RELATIVE_TO_SELF, 0);
        mShowAction.setDuration(500);
        
        return mShowAction;
	}
	
	public static TranslateAnimation showViewAnimation_right(){
		// 开始的动画，从左边进入
		
        TranslateAnimation mShowAction = new TranslateAnimation(
        		Animation.ABSOLUTE, -AppUtils.getScreenWidth(),
        		Animation.ABSOLUTE, 0,
        		Animation.RELATIVE_TO_SELF, 0,
        		Animation.RELATIVE_TO_SELF, 0);
        mShowAction.setDuration(500);
        return mShowAction;
	}
	
    public static TranslateAnimation hideViewAnimation_right(){
		// 退出的动画，也是从中间到左边消失
        TranslateAnimation mHiddenAction = new TranslateAnimation( 
        		Animation.ABSOLUTE,  0,
                Animation.ABSOLUTE, -AppUtils.getScreenWidth(),
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }
    
    public static TranslateAnimation hideViewAnimation_left(){
		// 退出的动画，也是从中间到右边消失
       TranslateAnimation mHiddenAction = new TranslateAnimation( 
    		   Animation.ABSOLUTE,  0,
    		   Animation.ABSOLUTE,  AppUtils.getScreenWidth(),
    		   Animation.RELATIVE_TO_SELF, 0,
    		   Animation.RELATIVE_TO_SELF, 0);
       mHiddenAction.setDuration(500);
       return mHiddenAction;
    }
    
}
