/*
 * Receives measurement events from the vital sign callback interface and forwards each one to the
 * view on the main thread. It does this by sending a Message with one of the codes below to a
 * Handler on the main looper, with the JSON payload as the message object. When a measurement
 * starts, it also launches a self-rescheduling worker that drives the view's progress update at a
 * steady interval until the view reports that it is finished.
 */
package com.mitano.ehealth.mvp.bloodpressuremeasure;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.gartevo.xhealth.callback.VSCallbackInterface;

import org.json.JSONObject;

public class VSCallbackImpl implements VSCallbackInterface {

    private final String TAG = "GaugeFragment";
    /**
     * These message codes are matched in handleMessage; the payload, if there is one, travels in
     * msg.obj as a JSONObject.
     */
    public static final int START = 1;
    public static final int RESULT = 2;
    public static final int REALTIMERESULT = 3;
    public static final int MSG = 4;
    public static final int MEASURESTOP = 5;
    public static final int TIME = 6;
    public static final int SIGNDETECT = 7;
    public static final int REALTIMERESULT_HEARTBEAT = 8;
    public static final int START_MEASURE = 9;


    private BloodPressureMeasureContract.View view;
    private Handler mHandler;

    /**
     * This is the target period, in milliseconds, between progress updates.
     */
    private long interval = 107L;

    public VSCallbackImpl(BloodPressureMeasureContract.View view) {
        this.view = view;
        // The Handler is bound to the main looper, so the view methods run on the UI thread no
        // matter which thread the callbacks arrive on.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case REALTIMERESULT:
                        JSONObject realTimeResult = (JSONObject) msg.obj;
                        view.receiveRealTimeResult(realTimeResult);
                        break;
                    case RESULT:
                        JSONObject result = (JSONObject) msg.obj;
                        view.handleResult(result);
                        break;
                    case MSG:
                        JSONObject jsonMsg = (JSONObject) msg.obj;
                        view.msgCome(jsonMsg);
                        break;
                    case MEASURESTOP:
                        view.measureStop();
                        break;
                    case START:
                        view.startMeasure();
                        break;
                    case SIGNDETECT:
                        view.signDetect();
                        break;
                    case REALTIMERESULT_HEARTBEAT:
                        JSONObject point = (JSONObject) msg.obj;
                        view.receiveRealTimeResultHeartBeat(point);
                        break;
                    case START_MEASURE:
                        view.measureStarted();
                    default:
                        break;
                }
            }
        };

    }

    /**
     * The time updateProgress took is subtracted from the interval so that updates start about 107
     * ms apart: if an update took 7 ms, the next run is posted after 100 ms. A negative delay,
     * from an update that ran longer than the interval, runs as soon as possible. Rescheduling
     * stops once updateProgress returns true.
     */
    public class ProgressUpdateWorker implements Runnable{

        @Override
        public void run() {
            long start = System.currentTimeMillis();
            boolean finish = view.updateProgress();
            long end = System.currentTimeMillis();
            if (!finish) {
                mHandler.postDelayed(this,interval - end + start);
            }

        }
    }

    @Override
    public void onMeasureSignDetect() {
        Log.d(TAG, "检测到信号好");
        mHandler.sendEmptyMessage(SIGNDETECT);
    }

    @Override
    public void onMeasureStart() {
        Log.d("APPAPP", "开始测量");
        // Each call starts its own worker. The first update runs one interval later, after the
        // START message sent just below has been handled.
        mHandler.postDelayed(new ProgressUpdateWorker(),interval);
        mHandler.sendEmptyMessage(START);
    }

    @Override
    public void onHeartBeatCaptured(JSONObject point) {
        mHandler.obtainMessage(REALTIMERESULT_HEARTBEAT, point).sendToTarget();
    }

    @Override
    public void onVitalSignCaptured(JSONObject vitalsign) {
        mHandler.obtainMessage(REALTIMERESULT, vitalsign).sendToTarget();
    }

    @Override
    public void onMeasureStop() {
        mHandler.sendEmptyMessage(MEASURESTOP);
    }

    @Override
    public void onMeasureResult(JSONObject result) {
        mHandler.obtainMessage(RESULT, result).sendToTarget();
    }

    @Override
    public void onMsg(JSONObject msg) {
        mHandler.obtainMessage(MSG, msg).sendToTarget();
    }


}
