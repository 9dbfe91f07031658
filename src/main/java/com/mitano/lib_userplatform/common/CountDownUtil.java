/*
 * Runs one shared countdown in seconds for verification-code buttons and broadcasts its start,
 * ticks and end to registered listeners. A java.util.Timer decrements a static counter on a
 * background thread and posts a message for each event to a static Handler. The Handler calls
 * every listener on the thread whose looper it is bound to. Callers get the singleton, add a
 * listener and call start; isRunning tells them whether a new request should wait.
 */
package com.mitano.lib_userplatform.common;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * 获取验证码通用倒计时
 */
public class CountDownUtil {
    /**
     * Message codes posted by the timer task and switched on in the handler.
     */
    private final static int   AUTHOR_CODE_STATE_MISS_TIME = 1;
    private final static int   AUTHOR_CODE_STATE_OVER      = 2;
    private final static int   AUTHOR_CODE_STATE_START     = 3;
    private              Timer timer;

    private volatile static       CountDownUtil                          instance         = null;
    /**
     * Seconds left; static and volatile so the timer thread's updates are seen by isRunning and
     * the UI. Zero means idle.
     */
    private volatile static       int                                    countdownRunTime = 0;

    /**
     * Length of each run in ticks, 60 by default.
     */
    private        int                           countdownTime  = 60;
    /**
     * Created when the class loads, so it is bound to that thread's looper. Listeners are called
     * there in registration order.
     */
    private static Handler                       authorCodeHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case AUTHOR_CODE_STATE_OVER:
                    for (int i = 0; i < stateListeners.size(); i++) {
                        stateListeners.get(i).onFinish();
                    }
                    break;
                case AUTHOR_CODE_STATE_MISS_TIME:
                    for (int i = 0; i < stateListeners.size(); i++) {
                        stateListeners.get(i).onProgress(countdownRunTime);
                    }
                    break;
                case AUTHOR_CODE_STATE_START:
                    for (int i = 0; i < stateListeners.size(); i++) {
                        stateListeners.get(i).onStart();
                    }
                    break;
            }
        }
    };
    /**
     * Static and shared by every caller; Vector makes add, remove and indexed reads synchronized.
     */
    private static Vector<CountTimeStateListener> stateListeners = new Vector<>();

    private CountDownUtil() {

    }

    public static CountDownUtil getInstance() {
        if (instance == null) {
            synchronized(CountDownUtil.class){
                if (instance == null) {
                    instance = new CountDownUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Becomes false as soon as the last progress tick decrements the count to 0, one period before
     * the finish event is posted.
     */
    public boolean isRunning(){
        return countdownRunTime > 0;
    }

    public CountDownUtil start(long delay, long period) {

        // A call while the count is above zero does nothing. Trace with 60: the first tick posts
        // start and progress 60, then 59 down to 1 follow one period apart. The 61st tick posts
        // finish and cancels its own timer.
        if (countdownRunTime == 0) {
            // Cancels a timer left from an earlier run, e.g. one still waiting to post its finish
            // event.
            if(timer != null){
                timer.cancel();
            }
            countdownRunTime = countdownTime;
            // The task keeps its own timer reference, so it cancels the right timer even after a
            // later start replaces the timer field.
            final Timer currentTimer = timer = new Timer();
            currentTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (countdownRunTime == countdownTime) {
                        authorCodeHandler.sendEmptyMessage(AUTHOR_CODE_STATE_START);
                    }

                    if (countdownRunTime == 0) {
                        authorCodeHandler.sendEmptyMessage(AUTHOR_CODE_STATE_OVER);
                        currentTimer.cancel();
                    } else {
                        authorCodeHandler.sendEmptyMessage(AUTHOR_CODE_STATE_MISS_TIME);
                        countdownRunTime--;
                    }
                }
            }, delay, period);
        }

        return this;
    }
    /**
     * The timer is stopped and countdownRunTime is reset to 0, so isRunning and start see an idle
     * state.
     */
    public CountDownUtil cancel(){
        if(timer != null){
            timer.cancel();
        }
        // No finish event is posted, so listeners keep showing a running state until something
        // refreshes them.
        countdownRunTime = 0;
        return this;
    }

    public int getCountdownTime() {
        return countdownTime;
    }

    public int getCountdownRunTime() {
        return countdownRunTime;
    }

    /**
     * Takes effect at the next start; returns this for chaining.
     */
    public CountDownUtil setCountdownTime(int countdownTime) {
        this.countdownTime = countdownTime;
        return this;
    }

    /**
     * Adding the same listener twice has no effect, which lets startCountDown and onResume both
     * add it.
     */
    public CountDownUtil addStateListener(CountTimeStateListener listener){
        if(!stateListeners.contains(listener)){
            stateListeners.add(listener);
        }
        return this;
    }

    /**
     * Removing a listener that is not registered does nothing.
     */
    public CountDownUtil removeStateListener(CountTimeStateListener listener){
        if(stateListeners.contains(listener)){
            stateListeners.remove(listener);
        }
        return this;
    }

    public interface CountTimeStateListener{
        void onStart( );
        void onProgress(int runTime);
        void onFinish();
    }
}
