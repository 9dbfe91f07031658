/*
 * Screen for a camera-based blood pressure and heart rate measurement, acting as the View of a
 * BloodPressureMeasure presenter. A click on the indication button asks the VitalSignUtil
 * singleton to authorize the app key. On success it initializes the SDK with a VSCallbackImpl
 * built on this activity and starts measuring on a background thread. Measurement events then
 * reach this class through its contract methods: live readings go to the presenter and back via
 * showIntermediateCuffPressure, heartbeat samples feed the HeartRateChart, and final averages are
 * saved to private preferences and passed to MeasureResultActivity. testSwitch marks a running
 * measurement, and restoreMeasureView resets the screen to idle showing the last saved result.
 */
package com.mitano.ehealth.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.gartevo.xhealth.api.VSInterface;
import cn.gartevo.xhealth.api.VitalSignUtil;
import cn.gartevo.xhealth.authentication.AuthResultCallback;
import cn.gartevo.xhealth.callback.VSCallbackInterface;
import cn.gartevo.xhealth.camerahandler.CameraHandler;

import com.mitano.ehealth.R;
import com.mitano.ehealth.base.BaseActivity;
import com.mitano.ehealth.mvp.bloodpressuremeasure.BloodPressureMeasureContract;
import com.mitano.ehealth.mvp.bloodpressuremeasure.BloodPressureMeasurePresenter;
import com.mitano.ehealth.mvp.bloodpressuremeasure.HeartRateChart;
import com.mitano.ehealth.mvp.bloodpressuremeasure.ProgressDraw;
import com.mitano.ehealth.mvp.bloodpressuremeasure.VSCallbackImpl;
import com.mitano.ehealth.view.AddPopWindow;
import com.com.china.ehealth.healthsdk.lib.CameraFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class NoUserActivity extends BaseActivity implements BloodPressureMeasureContract.View {

    /**
     * Private preferences file and keys holding the last final result as strings;
     * restoreMeasureView shows "000" for any key not yet written.
     */
    private static final String MEASURE_DATA = "measure_data";
    private static final String HEART_RATE = "camera_measure_heart_rate";
    private static final String SYSTOLIC_PRESSURE = "camera_measure_systolic_pressure";
    private static final String DIASTOLIC_PRESSURE = "camera_measure_diastolic_pressure";


    private static final String appKey = "YOUR_APP_KEY";
    private final String TAG = "NoUserActivity";

    @Bind(R.id.indication)
    Button indicationButton;
    @Bind(R.id.user_head)
    ImageView headImg;
    @Bind(R.id.ll_bg_circle)
    LinearLayout layoutCircle;
    @Bind(R.id.heart_rate)
    TextView heartRateTV;
    @Bind(R.id.high_pressure)
    TextView highPressureTV;
    @Bind(R.id.low_pressure)
    TextView lowPressureTV;


    @Bind(R.id.heart_rate_chart)
    LinearLayout heartRateChartLL;

    @Bind(R.id.loose_finger)
    TextView looseFinger;
    @Bind(R.id.measuring)
    TextView measuring;

    AddPopWindow addPopWindow;
    private BloodPressureMeasureContract.Presenter presenter;
    /**
     * Reassigned from getInstance in beginMeasure before each authorization.
     */
    private VSInterface vitalSignUtil = VitalSignUtil.getInstance();
    /**
     * True once authorization has succeeded and measuring was launched; measureStop, handleResult
     * and restoreMeasureView set it back to false so the next click can start again.
     */
    private boolean testSwitch = false;
    public ProgressDraw progressDraw;

    public boolean quitFlag = false;
    private HeartRateChart heartRateChart;

    private String authResult = "";

    /**
     * Started on its own thread from the auth callback, so camera setup and startMeasure stay off
     * the main thread; any exception is only printed.
     */
    private Runnable cameraunnable = new Runnable() {
        public void run() {
            try {

                CameraHandler camera = CameraFactory
                        .getCameraHandler(getApplicationContext());
                vitalSignUtil.startMeasure(camera);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_user);
        // Binding must come before initView, which passes layoutCircle and heartRateChartLL to the
        // drawing helpers.
        ButterKnife.bind(this);
        presenter = new BloodPressureMeasurePresenter(this);
        initView();
    }


    /**
     * setBackground exists only from API 16, which the annotation declares; the ProgressDraw built
     * from the display metrics becomes layoutCircle's background.
     */
    @TargetApi(16)
    private void initView() {

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        progressDraw = new ProgressDraw(this, dm, layoutCircle);
        layoutCircle.setBackground(progressDraw);
        heartRateChart = new HeartRateChart(this, heartRateChartLL);

    }


    @Override
    public void showIntermediateCuffPressure(int heart, int cuffHigh, int cuffLow) {
        heartRateTV.setText(String.valueOf(heart));
        highPressureTV.setText(String.valueOf(cuffHigh));
        lowPressureTV.setText(String.valueOf(cuffLow));
    }

    @Override
    public void signDetect() {
        Log.d(TAG, "检测到好的信号。");
    }


    @Override
    public void msgCome(JSONObject json) {
        try {
            // An id above 500 logs one message and any other id logs another; a missing or
            // non-integer id throws JSONException, which is only logged.
            if (json.getInt("id") > 500) {
                Log.d(TAG, "您的测量姿态不太稳定，请按上图说明，保持平稳。");
            } else {
                Log.d(TAG, "检测信号良好，15秒钟即可测量完成.");
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            Log.e(TAG, "case MSG测量出现异常，不能返回结果");
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "case MSG测量出现异常，不能返回结果");
        }
    }

    @Override
    public void startMeasure() {
        progressDraw.setPaintL(true);

    }

    @Override
    public void measureStarted() {

    }

    @Override
    public void receiveRealTimeResultHeartBeat(JSONObject data) {
        try {
            // The sample is truncated to int and clamped to -50..50 before drawing: 72.8 becomes
            // 72 and then 50, -63.4 becomes -63 and then -50, and values inside the range pass
            // unchanged.
            final int value = (int) data.getDouble("data");
            int heartRate = value > 50 ? 50 : value;
            heartRate = heartRate < -50 ? -50 : heartRate;
            heartRateChart.showHeartRate(heartRate);
        } catch (JSONException e) {
            Log.e(TAG, "", e);
            e.printStackTrace();
        } catch (Exception e) {
            Log.e("ChinaHealth", "", e);
        }
    }

    @Override
    public void receiveRealTimeResult(JSONObject jsonMsg) {
        try {
            // Live hr, sbp and dbp are routed through the presenter instead of being written to
            // the views here; if any key is missing, the whole update is skipped.
            int heart = jsonMsg.getInt("hr");
            int cuffHigh = jsonMsg.getInt("sbp");
            int cuffLow = jsonMsg.getInt("dbp");
            presenter.addIntermediateCuffPressure(heart, cuffHigh, cuffLow);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "case REALTIMERESULT测量出现异常，不能返回结果", e);
        }
    }

    @Override
    public void measureStop() {
        Log.e(TAG, "测量结束");
        // Clearing testSwitch lets the next click start a new measurement, and setting the button
        // text color last reverses the color that measure applied.
        testSwitch = false;
        progressDraw.setPaintR(true);
		restoreMeasureView();
		indicationButton.setTextColor(Color.parseColor("#0fcbd2"));
    }

    @Override
    public void handleResult(JSONObject jsonMsg) {
        // Averages, not live values, are persisted, so restoreMeasureView later shows them as the
        // last result. The extras carry the three averages plus is_no_user=1. If any key is
        // missing, nothing is saved and no screen opens.
        testSwitch = false;
        Log.e("ChinaHealth", "获取到测量结果！！！！");
        try {
            int heart = jsonMsg.getInt("hrAv");
            int cuffHigh = jsonMsg.getInt("sbpAv");
            int cuffLow = jsonMsg.getInt("dbpAv");
            saveMeasureHistory(String.valueOf(heart), String.valueOf(cuffHigh), String.valueOf(cuffLow));
            Intent intent2 = new Intent(NoUserActivity.this, MeasureResultActivity.class);
            intent2.putExtra("heart_rate", heart);
            intent2.putExtra("high_pressure", cuffHigh);
            intent2.putExtra("low_pressure", cuffLow);
            intent2.putExtra("is_no_user",1);
            startActivityForResult(intent2, 100);
        } catch (JSONException e1) {
            e1.printStackTrace();
            Log.e(TAG, "case RESULT测量出现异常，不能返回结果", e1);
        }

        Log.e(TAG, "接受到测量结果");
    }

    @Override
    public boolean updateProgress() {
        // Passes increaseProgress's boolean straight back to the caller.
        return progressDraw.increaseProgress();
    }

    @Override
    public void setPresenter(BloodPressureMeasureContract.Presenter presenter) {
        // Replaces the presenter created in onCreate; later start, addIntermediateCuffPressure and
        // getUserInfo calls go to the new one.
        this.presenter = presenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs right after onCreate, so the screen always opens idle and showing the last
        // saved result.
        presenter.start();
        restoreMeasureView();
    }

	private void restoreMeasureView() {
		quitFlag = false;
		indicationButton.setText("点击开始测量");
		measuring.setText("血压测量");
		if (progressDraw != null) {
			progressDraw.setProgress(0);
			progressDraw.setPaintL(false);
			progressDraw.setPaintR(false);
		}
		looseFinger.setVisibility(View.INVISIBLE);
		// Reads the three saved strings with "000" as the default, so a first run shows zeros
		// instead of empty text.
		SharedPreferences share = getSharedPreferences(MEASURE_DATA, MODE_PRIVATE);
		final String heart_rate = share.getString(HEART_RATE, "000");
		final String systolic_pressure = share.getString(SYSTOLIC_PRESSURE, "000");
		final String diastolic_pressure = share.getString(DIASTOLIC_PRESSURE, "000");
		showData(heart_rate, systolic_pressure, diastolic_pressure);
		testSwitch = false;
	}


    private void showData(String heart_rate, String systolic_pressure, String diastolic_pressure) {
        heartRateTV.setText(heart_rate);
        highPressureTV.setText(systolic_pressure);
        lowPressureTV.setText(diastolic_pressure);
    }

    /**
     * commit writes synchronously before returning; the values are stored as strings to match what
     * restoreMeasureView reads.
     */
    private void saveMeasureHistory(String heart_rate, String systolic_pressure, String diastolic_pressure) {
        SharedPreferences.Editor editor = getSharedPreferences(MEASURE_DATA, MODE_PRIVATE).edit();
        editor.putString(HEART_RATE, heart_rate);
        editor.putString(SYSTOLIC_PRESSURE, systolic_pressure);
        editor.putString(DIASTOLIC_PRESSURE, diastolic_pressure);
        editor.commit();
    }

    @OnClick(R.id.indication)
    public void measure() {
		// The button color and the two labels change on every click, even when beginMeasure
		// returns early because testSwitch is already true.
		indicationButton.setTextColor(Color.parseColor("#D56D80"));
		beginMeasure();
        indicationButton.setText("检测中...");
        measuring.setText("血压测量中...");

    }

    @OnClick(R.id.user_head)
    public void show_Menu() {

        // Tapping the user head finishes the activity.
        finish();

    }



    //开始检测
    public void beginMeasure() {

        // Each click while idle starts a new authorization; testSwitch stays false until the
        // asynchronous result arrives.
        if (!testSwitch) {
            Log.e("MeasureFragment", "已点击开始测量");
            // The callback is created before auth so this same instance is handed to init once
            // authorization succeeds.
            final VSCallbackInterface vsCallback = new VSCallbackImpl(NoUserActivity.this);

            looseFinger.setVisibility(View.VISIBLE);
            quitFlag = false;

            vitalSignUtil = VitalSignUtil.getInstance();

            vitalSignUtil.auth(getApplicationContext(), appKey, new AuthResultCallback() {

                @Override
                public void onResult(String result) {

                    authResult = result;
                    Log.e("Demo", authResult);
                    // Any result string that lacks "success" counts as a failure: the screen is
                    // reset, the button color is restored and a failure message is shown, with
                    // testSwitch left false so another click can retry.
                    if (!authResult.contains("success")) {//授权失败：显示结果，可再次点击
                        restoreMeasureView();
                        indicationButton.setTextColor(Color.parseColor("#0fcbd2"));
                        measuring.setText("授权失败，暂时无法测量");
                        return;
                    }

                    try {
                        // init receives null as its second argument, then the presenter's user
                        // info, the callback and the app key; measuring then starts on a new
                        // thread through cameraunnable.
                        vitalSignUtil.init(getApplicationContext(), null,
                                presenter.getUserInfo(), vsCallback, appKey);
                        new Thread(cameraunnable).start();
                    } catch (Exception e) {
                        Log.e(TAG, "点击出问题了 ：", e);
                    }

                    // Reached on both the normal path and the logged-exception path of the block
                    // above.
                    testSwitch = true;

                }
            });


        }
    }
}
