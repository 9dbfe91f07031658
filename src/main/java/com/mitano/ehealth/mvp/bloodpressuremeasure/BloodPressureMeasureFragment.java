/*
 * Drives a camera-based blood pressure measuring screen. A tap on the indication button passes
 * through an optional warning panel hosted by MainActivity, then a runtime permission check, then
 * beginMeasure. beginMeasure authenticates with the vital-sign SDK, initialises it with a
 * VSCallbackImpl that wraps this fragment, and starts capture on a background thread. The View
 * methods receive the measurement's events: heartbeat points feed HeartRateChart, intermediate
 * readings go to the presenter, and the final averages are saved to the measure_data preferences
 * and shown in MeasureResultActivity. testSwitch allows only one measurement at a time; onPause
 * stops measuring, and onResume restores the idle view with the last saved result.
 */
package com.mitano.ehealth.mvp.bloodpressuremeasure;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.gartevo.xhealth.api.VSInterface;
import cn.gartevo.xhealth.api.VitalSignUtil;
import cn.gartevo.xhealth.authentication.AuthResultCallback;
import cn.gartevo.xhealth.callback.VSCallbackInterface;
import cn.gartevo.xhealth.camerahandler.CameraHandler;

import com.bumptech.glide.Glide;
import com.mitano.ehealth.R;
import com.mitano.ehealth.activity.MainActivity;
import com.mitano.ehealth.activity.MeasureResultActivity;
import com.mitano.ehealth.mvp.BaseFragment;
import com.mitano.ehealth.utils.SPUtils;
import com.mitano.ehealth.view.AddPopWindow;
import com.mitano.ehealth.widget.CircleImageView;
import com.com.china.ehealth.healthsdk.lib.CameraFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class BloodPressureMeasureFragment extends BaseFragment implements BloodPressureMeasureContract.View {

    /**
     * Name of the private preferences file that holds both the last final result and the
     * never-warn flag; the three keys below store the readings as strings.
     */
    private static final String MEASURE_DATA = "measure_data";
    private static final String HEART_RATE = "camera_measure_heart_rate";
    private static final String SYSTOLIC_PRESSURE = "camera_measure_systolic_pressure";
    private static final String DIASTOLIC_PRESSURE = "camera_measure_diastolic_pressure";
    /**
     * Preference key that is set to false once the never-warn icon is tapped; when the key is
     * absent it reads as true.
     */
    private static final String SHOULD_WARN = "should_warn";
    @Bind(R.id.indication) Button indicationButton;
    @Bind(R.id.user_head)
    CircleImageView headImg;
    @Bind(R.id.ll_bg_circle)
    LinearLayout layoutCircle;
    @Bind(R.id.heart_rate) TextView heartRateTV;
    @Bind(R.id.high_pressure) TextView highPressureTV;
    @Bind(R.id.low_pressure) TextView lowPressureTV;
    @Bind(R.id.heart_rate_chart) LinearLayout heartRateChartLL;
    @Bind(R.id.loose_finger) TextView looseFinger;
    @Bind(R.id.person_add) ImageView personAdd;
    @Bind(R.id.measuring) TextView measuring;

    /**
     * Created in initView over heartRateChartLL and fed clamped heartbeat points.
     */
    private HeartRateChart heartRateChart;

    private final String TAG = "GaugeFragment";
    /**
     * Fetched at construction and again in beginMeasure before auth; onPause calls stopMeasure on
     * it whatever testSwitch says.
     */
    private VSInterface vitalSignUtil = VitalSignUtil.getInstance();
    /**
     * Request code that ties requestPermissions to its case in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_MEASURE_PERMISSIONS = 1;
    /** The camera and storage for measuring, and what the SDK's init checks besides. */
    private static final String[] MEASURE_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    private static final String appKey = "YOUR_APP_KEY";
    Camera mCamera;
    /**
     * True while a measurement is running. It is set when the auth request goes out and cleared on
     * stop, on a final result and in restoreMeasureView.
     */
    private boolean testSwitch = false;
    /**
     * Drawn as layoutCircle's background; it stays null until initView runs, which is why
     * restoreMeasureView checks it.
     */
    public ProgressDraw progressDraw;

    public boolean quitFlag = false;

    AddPopWindow addPopWindow;

    // sharedpreference
    private boolean shouldWarn = true;

    // alert popup window
    RelativeLayout warningRL;
    ImageView nerverWarningIV;
    ImageView closeWarningIV;
    /**
     * Last reply text from auth; the measurement continues only when it contains "success".
     */
    private String authResult = "";

    /**
     * Injected through setPresenter. onResume calls start on it, so it must be set before the
     * fragment resumes.
     */
    private BloodPressureMeasureContract.Presenter presenter;


    /**
     * Creates the fragment with an empty argument bundle; the presenter must still be set through
     * setPresenter.
     */
    public static BloodPressureMeasureFragment newInstance() {
        Bundle args = new Bundle();
        BloodPressureMeasureFragment fragment = new BloodPressureMeasureFragment();

        fragment.setArguments(args);
        return fragment;
    }

    // required empty public constructor
    public BloodPressureMeasureFragment() {
    }

    @Override
    public void setPresenter(BloodPressureMeasureContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Each return to the foreground restarts the presenter, reloads the avatar from the URL stored
     * under userHeadURL (falling back to the user drawable when loading fails) and resets the
     * view, which also clears testSwitch.
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.start();
        Glide.with(this).load(SPUtils.getString("userHeadURL", "")).centerCrop().error(R.drawable.user).into(headImg);
        restoreMeasureView();
    }


    /**
     * Ends a measurement when the screen leaves the foreground; after resume the button must be
     * tapped again.
     */
    @Override
    public void onPause() {
        super.onPause();
        vitalSignUtil.stopMeasure();
    }

    /**
     * Puts the screen back in its idle state but leaves the button colour alone; callers coming
     * from a measurement reset the colour themselves.
     */
    private void restoreMeasureView() {
        quitFlag = false;
        // restore origin UI.
        indicationButton.setText("点击开始测量");
        measuring.setText("血压测量");
        if (progressDraw != null) {
            progressDraw.setProgress(0);
            progressDraw.setPaintL(false);
            progressDraw.setPaintR(false);
        }
        looseFinger.setVisibility(View.INVISIBLE);
        // 如果客户曾经有过测量结果, 取出结果显示
        SharedPreferences shared = getActivity().getSharedPreferences(MEASURE_DATA, Context.MODE_PRIVATE);
        // Each reading defaults to "000" when no final result was ever saved, so on a first launch
        // all three readouts show 000.
        String heartRate = shared.getString(HEART_RATE, "000");
        String highPressure = shared.getString(SYSTOLIC_PRESSURE, "000");
        String lowPressure = shared.getString(DIASTOLIC_PRESSURE, "000");
        showData(heartRate, highPressure, lowPressure);
        testSwitch = false;
    }

    /**
     * A saved false wins; otherwise the in-memory flag decides. Example: on a first launch the
     * preference and the field are both true, so the panel shows. After the close icon the field
     * is false and the panel stays hidden until a new fragment instance starts with true again.
     * After the never-warn icon the saved false hides it for good.
     */
    private boolean shouldWarn() {
        SharedPreferences shared = getActivity().getSharedPreferences(MEASURE_DATA, Context.MODE_PRIVATE);
        if (shared.getBoolean(SHOULD_WARN, true)) {
            return shouldWarn;
        } else {
            return false;
        }
    }

    private void showData(String heartRate, String highPressure, String lowPressure) {
        heartRateTV.setText(heartRate);
        highPressureTV.setText(highPressure);
        lowPressureTV.setText(lowPressure);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        /*立即初始化控件在onViewCreated()方法中*/
        View view = inflater.inflate(R.layout.fragment_gauge, container, false);
        // Clears FLAG_LAYOUT_IN_SCREEN on the hosting activity's window; onViewCreated clears it
        // again.
        getActivity().getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        testSwitch = false;
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initView, which reads layoutCircle and heartRateChartLL.
        ButterKnife.bind(this, view);
        getActivity().getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        initView();
    }

    /**
     * The annotation matches View.setBackground, which needs API 16.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initView() {
        addPopWindow = new AddPopWindow(getActivity());

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        progressDraw = new ProgressDraw(getActivity(), dm, layoutCircle);
        layoutCircle.setBackground(progressDraw);

        heartRateChart = new HeartRateChart(getContext(), heartRateChartLL);
        // The warning panel lives in MainActivity's layout, so the cast fails unless this fragment
        // is hosted by MainActivity.
        warningRL = ((MainActivity) getActivity()).measureWarningRL;
        // alert text
        nerverWarningIV = (ImageView) warningRL.findViewById(R.id.never_warning);
        closeWarningIV = (ImageView) warningRL.findViewById(R.id.close_warning);
        // Both icons hide the panel and clear the in-memory flag before calling measure, so
        // measure goes straight to the permission check instead of showing the panel again; only
        // this icon also saves the choice.
        nerverWarningIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warningRL.setVisibility(View.GONE);
                shouldWarn = false;
                nerverWarn(); // sharedpreference
                measure();
            }
        });
        closeWarningIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warningRL.setVisibility(View.GONE);
                shouldWarn = false;
                measure();
            }
        });
    }

    //Intermediate result processing
    @Override
    public void showIntermediateCuffPressure(int hr, int sbp, int dbp) {
        heartRateTV.setText(String.valueOf(hr));
        highPressureTV.setText(String.valueOf(sbp));
        lowPressureTV.setText(String.valueOf(dbp));
    }

    @Override
    public void signDetect() {
        Log.d(TAG, "检测到好的信号。");
    }

    @Override
    public void msgCome(JSONObject jsonMsg) {
        try {
            int code = jsonMsg.getInt("id");
            // Message ids above 500 are logged as an unsteady posture and any other id as a good
            // signal; nothing is shown on screen.
            if (code > 500) {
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
        // when measure just start, set start animation
        progressDraw.setPaintL(true);
    }

    /**
     * Left empty; the start animation is set in startMeasure instead.
     */
    @Override
    public void measureStarted() {

    }

    @Override
    public void receiveRealTimeResultHeartBeat(JSONObject data) {
        try {
            // The cast truncates toward zero, and the point is then clamped to [-50, 50]: 73.6
            // becomes 73 and then 50, while -12.9 becomes -12 and is kept.
            int hbPoint = (int) data.getDouble("data");
            if (hbPoint > 50) {
                hbPoint = 50;
            } else if (hbPoint < -50) {
                hbPoint = -50;
            }
            heartRateChart.showHeartRate(hbPoint);
        } catch (JSONException e) {
            Log.e(TAG, "", e);
            e.printStackTrace();
        } catch (Exception e) {
            // Any other failure while drawing is logged under a separate tag and dropped.
            Log.e("ChinaHealth", "", e);
        }
    }

    //处理measureMsg数据
    @Override
    public void receiveRealTimeResult(JSONObject bp) {
        //调用realtime会出现异常，需要做异常处理
        try { //JSONException
            int hr = bp.getInt("hr");//心率
            int sbp = bp.getInt("sbp");//收缩压
            int dbp = bp.getInt("dbp");//舒张压
            // A reading reaches the presenter only when all three keys parse; one missing key
            // drops the whole reading.
            presenter.addIntermediateCuffPressure(hr, sbp, dbp);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "case REALTIMERESULT测量出现异常，不能返回结果", e);
        }
    }

    /**
     * Clears the flag first so a tap right after stop can start again; restoreMeasureView then
     * resets the progress and the texts.
     */
    @Override
    public void measureStop() {
        Log.e(TAG, "测量结束");
        testSwitch = false;
        // when measure stop, set stop animation
        progressDraw.setPaintR(true);
        restoreMeasureView();
        // restoreMeasureView keeps the text colour that beginMeasure set, so the colour is put
        // back here.
        indicationButton.setTextColor(Color.parseColor("#0fcbd2"));
    }

    //处理测量的最终结果
    @Override
    public void handleResult(JSONObject result) {
        // Cleared before parsing, so even an unreadable result lets the next tap start a
        // measurement.
        testSwitch = false;
        Log.e("ChinaHealth", "获取到测量结果！！！！");
        try { //JSONException
            // Only the averaged values are used; if any of the three is missing, nothing is saved
            // and no result screen opens.
            int hr = result.getInt("hrAv");//心率均值
            int sbp = result.getInt("sbpAv");
            int dbp = result.getInt("dbpAv");
            // 保存测量结果
            saveMeasureHistory(String.valueOf(hr), String.valueOf(sbp), String.valueOf(dbp));

            // 跳转到结果页面
            Intent intent = new Intent(getActivity(), MeasureResultActivity.class);
            intent.putExtra("heart_rate", hr);
            intent.putExtra("high_pressure", sbp);
            intent.putExtra("low_pressure", dbp);
            // Started through the activity, so request code 100 is delivered to the activity's
            // onActivityResult and not to this fragment's.
            getActivity().startActivityForResult(intent, 100);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "case RESULT测量出现异常，不能返回结果", e);
        }
        Log.e(TAG, "接受到测量结果");
    }

    private void saveMeasureHistory(String heartRate, String highPressure, String lowPressure) {
        SharedPreferences shared = getActivity().getSharedPreferences(MEASURE_DATA, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();

        editor.putString(HEART_RATE, heartRate);
        editor.putString(SYSTOLIC_PRESSURE, highPressure);
        editor.putString(DIASTOLIC_PRESSURE, lowPressure);

        // commit writes synchronously, so the values are stored before the result screen opens.
        editor.commit();
    }

    // 以后不再弹出测量提示框
    private void nerverWarn() {
        SharedPreferences shared = getActivity().getSharedPreferences(MEASURE_DATA, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();

        editor.putBoolean(SHOULD_WARN, false);

        editor.commit();
    }
    @Override
    public boolean updateProgress() {
        return progressDraw.increaseProgress();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning false leaves menu item handling to other handlers.
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    }

    /**
     * Shared entry point for the button and both warning icons: it either shows the panel and
     * waits for an icon tap, or moves on to the permission check.
     */
    @OnClick(R.id.indication)
    public void measure() {
        if (shouldWarn()) {
            warningRL.setVisibility(View.VISIBLE);
        } else {
            requestPermission();
        }
    }

    private void requestPermission() {
        // Every permission the measurement and the SDK's init need must already be granted. If
        // one is missing, all are requested.
        boolean granted = true;
        for (String permission : MEASURE_PERMISSIONS) {
            // The &= keeps checking every permission; a single denial, for example fine location,
            // makes granted false and triggers a request for all five.
            granted &= ContextCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            Log.e("ChinaHealth", "Permission  granted");
            beginMeasure();
            // We can now safely use the API we requested access to
        } else {
            Log.e("ChinaHealth", "Permission not granted");
            // Permission is missing and must be requested.
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.CAMERA)) {
                // Both branches issue the same request, so no rationale is shown.
                requestPermissions(MEASURE_PERMISSIONS, MY_PERMISSIONS_REQUEST_MEASURE_PERMISSIONS);
            } else {
                // No explanation needed, we can request the permission.
                requestPermissions(MEASURE_PERMISSIONS, MY_PERMISSIONS_REQUEST_MEASURE_PERMISSIONS);
            }
        }
    }

    /**
     * The fragment's own requestPermissions call routes the answer here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_MEASURE_PERMISSIONS:
                // Every permission asked for must be granted before measuring.
                boolean granted = grantResults.length > 0;
                for (int result : grantResults) {
                    granted &= result == PackageManager.PERMISSION_GRANTED;
                }
                // An empty result array, as when the request is interrupted, leaves granted false;
                // nothing starts then, and the user has to tap again.
                if (granted) {
                    beginMeasure();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens MainActivity's drawer on its frameLayout, so this too requires the MainActivity host.
     */
    @OnClick(R.id.user_head)
    public void show_Menu() {
        FrameLayout frameLayout = ((MainActivity) getActivity()).frameLayout;
        ((MainActivity) getActivity()).drawerLayout.openDrawer(frameLayout);
    }

    /**
     * Only logs and shows the add popup anchored to the add icon.
     */
    @OnClick(R.id.person_add)
    public void personAddData() {
        String healthsdkInfo = "not support yet!";
        Log.e("HealthSDK", healthsdkInfo);
        addPopWindow.showPopupWindow(personAdd);
    }

    //开始测量
    public void beginMeasure() {

        // These texts and the colour change happen even when testSwitch is already set, so a
        // second tap only repaints them.
        indicationButton.setTextColor(Color.parseColor("#D56D80"));
        indicationButton.setText("检测中...");
        measuring.setText("血压测量中...");

        //testSwitch是开关，true表示正在测量
        if (!testSwitch) {
            Log.e("MeasureFragment", "已点击开始测量");
            // One callback object per attempt wraps this fragment; it is handed to init only after
            // auth succeeds.
            final VSCallbackInterface vsCallback = new VSCallbackImpl(BloodPressureMeasureFragment.this);
            looseFinger.setVisibility(View.VISIBLE);
            quitFlag = false;
            // Set before the reply, so a second tap while it is awaited starts nothing, and even
            // when init throws, so a later click will not retry until stop, a final result or a
            // resume clears it.
            testSwitch = true;
            vitalSignUtil = VitalSignUtil.getInstance();
            vitalSignUtil.auth(this.getActivity().getApplicationContext(), appKey, new AuthResultCallback() {
                @Override
                public void onResult(String result) {
                    authResult = result;
                    Log.e("Demo", authResult);
                    // Any reply without "success" counts as failure. restoreMeasureView runs first
                    // because it clears testSwitch and would also overwrite the status text, so
                    // the colour and the failure message are set after it.
                    if (!authResult.contains("success")) {//授权失败：显示结果，可再次点击
                        restoreMeasureView();
                        indicationButton.setTextColor(Color.parseColor("#0fcbd2"));
                        measuring.setText("授权失败，暂时无法测量");
                        return;
                    }
                    try {
                        //开始测量
                        vitalSignUtil.init(BloodPressureMeasureFragment.this.getActivity().getApplicationContext(), null, presenter.getUserInfo(), vsCallback, appKey);
                        // init has to finish before capture starts, and capture then runs on its
                        // own thread through cameraunnable.
                        new Thread(cameraunnable).start();
                    } catch (Exception e) {
                        Log.e(TAG, "点击出问题了 ：", e);
                    }
                }
            });
        }
    }

    //Camera创建和释放是非常消耗资源的，要在单独的线程里进行
    private Runnable cameraunnable = new Runnable() {
        public void run() {
            try {
                // getActivity() is read on this thread, so the fragment must still be attached
                // when it runs.
                CameraHandler mCameraHandler = CameraFactory.getCameraHandler(BloodPressureMeasureFragment.this.getActivity().getApplicationContext());

                //启动测量
                vitalSignUtil.startMeasure(mCameraHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
