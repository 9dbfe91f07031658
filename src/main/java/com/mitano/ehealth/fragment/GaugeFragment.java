/*
 * Runs a camera-based vital-sign measurement screen. A tap on the start button, optionally routed
 * through a warning overlay, checks camera access, authenticates with the VitalSignUtil SDK,
 * initialises it with fixed personal data and starts the measurement on a background thread. The
 * SDK reports through the VSCallbackInterface methods, and each of them only posts a message to
 * mHandler, so all view changes happen on the handler's thread. The handler animates a 270-degree
 * ring drawn by ProgressDraw, plots pulse samples on a scrolling achartengine line chart and shows
 * averaged heart rate and pressures. A final result opens MeasureResultActivity. Fields such as
 * pg, isMeasure, isstop and testSwitch carry state between the handler, the drawable and the tap
 * handlers, and onResume puts them back to an idle display.
 */
package com.mitano.ehealth.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.gartevo.xhealth.api.VSInterface;
import cn.gartevo.xhealth.api.VitalSignUtil;
import cn.gartevo.xhealth.authentication.AuthResultCallback;
import cn.gartevo.xhealth.auxiliary.PersonalInfo;
import cn.gartevo.xhealth.callback.VSCallbackInterface;
import cn.gartevo.xhealth.camerahandler.CameraHandler;

import com.bumptech.glide.Glide;
import com.mitano.ehealth.R;
import com.mitano.ehealth.activity.MainActivity;
import com.mitano.ehealth.activity.MeasureResultActivity;
import com.mitano.ehealth.base.BaseFragment;
import com.mitano.ehealth.modelservice.DefaultInterceptor;
import com.mitano.ehealth.myokhttputils.MyOkHttpUtils;
import com.mitano.ehealth.utils.Configs;
import com.mitano.ehealth.utils.MID;
import com.mitano.ehealth.utils.PixelsUtil;
import com.mitano.ehealth.utils.SPUtils;
import com.mitano.ehealth.view.AddPopWindow;
import com.mitano.ehealth.widget.CircleImageView;
import com.com.china.ehealth.healthsdk.lib.CameraFactory;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment itself is the SDK's callback target: beginMeasure passes GaugeFragment.this to
 * vitalSignUtil.init.
 */
public class GaugeFragment extends BaseFragment implements VSCallbackInterface {
    @Bind(R.id.indication)
    Button indicationButton;
    @Bind(R.id.user_head)
    CircleImageView headImg;
    @Bind(R.id.ll_bg_circle)
    LinearLayout layoutCircle;
    @Bind(R.id.heart_rate)
    TextView heartRate;
    @Bind(R.id.high_pressure)
    TextView highPressure;
    @Bind(R.id.low_pressure)
    TextView lowPressure;
    @Bind(R.id.heart_rate_chart)
    LinearLayout heartRateChart;
    @Bind(R.id.loose_finger)
    TextView looseFinger;
    @Bind(R.id.person_add)
    ImageView personAdd;
    @Bind(R.id.measuring)
    TextView measuring;
    @Bind(R.id.warning)
    RelativeLayout layout_waring;
    @Bind(R.id.close_warning)
    ImageView img_close;
    @Bind(R.id.never_warning)
    ImageView img_never;
    AddPopWindow addPopWindow;
    /**
     * view holds the root inflated in onCreateView; initView later searches it with findViewById,
     * so it must be set before onViewCreated runs.
     */
    public View view,v;

    /**
     * oval is the square the ring and progress arc follow. ovalL is that square grown on every
     * side and is used only for the thicker end markers.
     */
    public RectF oval,ovalL;//画圆
    public Paint paint,paintL,paintLing,paintp;
    public ProgressDraw progressDraw;
    /**
     * Set once in onViewCreated from the screen width; see the worked example there.
     */
    private int screenWidth,gap,block,margin,circleSize;

    //自定圆
    private int top,bottom,left,right;//上下左右的坐标
    /**
     * Sweep in degrees of the progress arc, from 0 up to 270. It is written through
     * ProgressDraw.setProgress so the drawable repaints.
     */
    public int pg = 0;         //圆环的角度
    /**
     * Stroke widths in pixels: the ring uses radio (50), and the end markers use radio + lheight
     * (70).
     */
    int radio = 50,lheight = 20;//圆环的宽度，两边的宽度

    private GraphicalView chart;

    private final String TAG="GaugeFragment";
    /**
     * Real-time vital-sign samples received since the last beginMeasure. count % 3 decides when
     * the buffered samples are averaged.
     */
    private int count=0;
    /**
     * Each list buffers at most three samples between two averages.
     */
    private List<Integer> arrHr=new ArrayList<>();
    private List<Integer> arrSbp=new ArrayList<>();
    private List<Integer> arrDbp=new ArrayList<>();
    private int countHr=0;
    private int countSbp=0;
    private int countDpb=0;

    private String authResult = "";
    /**
     * Message codes for mHandler; each SDK callback posts one of them.
     */
    private final static int START = 1;
    private final static int RESULT = 2;
    private final static int REALTIMERESULT=3;
    private final static int MSG=4;
    private final static int MEASURESTOP=5;
    private final static int TIME=6;
    private final static int SIGNDETECT=7;
    private final static int REALTIMERESULT_HEARTBEAT=8;
    private final static int START_MEASURE=9;
    /**
     * Read by ProgressDraw.draw: isMeasure colours the start marker and isstop colours the end
     * marker.
     */
    public boolean isMeasure=false,isstop=false;

    private final static String appKey = "YOUR_APP_KEY";

    private Calendar calendar = Calendar.getInstance();
    private char   sex;
    private float  weight;
    private float  height;
    private String measurerName = "云杉";
    private boolean testSwitch =false;//开关
    public boolean quitFlag = false;

    private XYMultipleSeriesDataset mDataset;//chart画图
    private XYSeries series;
    private int addX = -1, addY;
    /**
     * Scratch copies of existing chart points that updatechart uses while it rebuilds the series;
     * their size caps how many points are carried over.
     */
    private int[] xv = new int[1000];
    private int[] yv = new int[1000];
    Camera mCamera;

    public GaugeFragment() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in the field view because initView reads it after onViewCreated.
        view = inflater.inflate(R.layout.fragment_gauge, container, false);
        v=view.findViewById(R.id.header);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        testSwitch=false;
        return view;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initView, because setDefaultUserInfo loads into headImg and
        // initChart uses heartRateChart.
        ButterKnife.bind(this, view);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        DisplayMetrics dm = new DisplayMetrics();
        //获取屏幕信息
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        // gap就是除了圆之后剩下的距离
        circleSize = PixelsUtil.convertDipToPx(getActivity(), 200); //因为得到的是dp值需要转化成像素
        margin = PixelsUtil.convertDipToPx(getActivity(),75);
        // Example: if circleSize converts to 600 px, margin to 225 px and the screen is 1080 px
        // wide, gap is 480 and block 240. That gives left 260, top 35, right 820 and bottom 595: a
        // 560 px square centred horizontally, raised by margin and inset 20 px on each side.
        gap = screenWidth - circleSize;
        block = gap/2;
        left = block+20;
        top = block - margin+20;
        right = circleSize+block-20;
        bottom = circleSize+block -margin-20;
        //左上右下的点，左上右下的直线至少能成构一个矩形
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the head image and returns texts, ring, worker chain, finger hint
        // and testSwitch to idle, so coming back from MeasureResultActivity shows a fresh screen.
        Glide.with(this).load(SPUtils.getString("userHeadURL","")).centerCrop().error(R.drawable.user)
                .into(headImg);
        //这里初始化也行
        quitFlag = false;
        isstop=true;
        indicationButton.setText("点击开始测量");
        measuring.setText("血压测量");
        // Removing the callbacks ends the self-reposting worker chain. Nulling the worker makes
        // the next START message build a new one.
        if(mProgressUpdateWorker != null){
            mHandler.removeCallbacks(mProgressUpdateWorker);
            mProgressUpdateWorker = null;
        }
        progressDraw.setProgress(0);
        progressDraw.setPaintL(false);
        progressDraw.setPaintR(false);
        looseFinger.setVisibility(View.INVISIBLE);
        heartRate.setText("000");
        highPressure.setText("000");
        lowPressure.setText("000");
        testSwitch=false;
        Log.d(TAG,getActivity().toString());
    }

    private void initCirclebg() {
        oval = new RectF(left,top,right,bottom);
        ovalL = new RectF(left-lheight/2,top-lheight/2,right+lheight/2,bottom+lheight/2);

        // The ring and its idle end markers use blue_main_color. The progress arc and the lit
        // markers use mesure_progress.
        paint= new Paint();
        paint.setAntiAlias(true);//设置画笔为抗锯齿
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radio);
        paint.setColor(getActivity().getResources().getColor(R.color.blue_main_color));//画笔颜色
        //两边的圆弧
        paintL= new Paint();
        paintL.setAntiAlias(true);
        paintL.setStyle(Paint.Style.STROKE);
        paintL.setStrokeWidth(radio + lheight);
        paintL.setColor(getActivity().getResources().getColor(R.color.blue_main_color));

        //进度条
        paintp = new Paint();
        paintp.setAntiAlias(true);
        paintp.setColor(getActivity().getResources().getColor(R.color.mesure_progress));
        paintp.setStyle(Paint.Style.STROKE);    //STROKE空心状态
        paintp.setStrokeWidth(radio );

        //进度条两边的圆弧
        paintLing = new Paint();
        paintLing.setAntiAlias(true);//设置画笔为抗锯齿
        paintLing.setStyle(Paint.Style.STROKE);
        paintLing.setStrokeWidth(radio+lheight);
        paintLing.setColor(getActivity().getResources().getColor(R.color.mesure_progress));
    }

    @OnClick(R.id.indication)
    public  void show_warning(){
        // Configs.show_warning decides whether the overlay appears first. All three overlay
        // handlers hide it and then continue with measure().
        if(Configs.show_warning)
            layout_waring.setVisibility(View.VISIBLE);
        else
         measure();
    }

    @OnClick(R.id.warning)
    public void warning(){
        layout_waring.setVisibility(View.GONE);
        // warning and close keep the overlay on for later taps. never turns it off, so later taps
        // go straight to measure().
        Configs.show_warning=true;
        measure();
    }

    @OnClick(R.id.close_warning)
    public  void close(){
        Configs.show_warning=true;
        layout_waring.setVisibility(View.GONE);
        measure();
    }

    @OnClick(R.id.never_warning)
    public  void never(){
        Configs.show_warning=false;
        layout_waring.setVisibility(View.GONE);
        measure();
    }

    /**
     * 测量
     */
    public  void  measure(){
        Log.e("TAG","检测权限是否被拒绝");
        // The check covers this process's own pid and uid, so it reports whether the app holds
        // CAMERA at this moment.
        int result = getActivity().checkPermission(Manifest.permission.CAMERA, Process.myPid(), Process.myUid());
        if (result == PackageManager.PERMISSION_DENIED) {
            //未获得摄像头的权限
            Log.e("TAG","被拒绝");
            Toast.makeText(getActivity(), "摄像头权限被禁用请手动打开", Toast.LENGTH_SHORT).show();
        } else {
            //已获得摄像头的权限
            Log.e("TAG","检测完毕");

            // The camera is opened and released at once only as a probe, leaving it free for the
            // SDK. If there is no back-facing camera, Camera.open returns null and release throws,
            // which also lands in the catch.
            try {
                mCamera = Camera.open();
                Log.e("TAG","尝试打开摄像头");
                mCamera.release();
                mCamera = null;
            } catch (Exception e) {
                mCamera = null;
                Log.e("TAG","打开摄像头失败");
                Toast.makeText(getActivity(), "摄像头打开失败请检查权限", Toast.LENGTH_SHORT).show();
                return ;
            }
            Log.e("TAG","准备检测");
            indicationButton.setTextColor(Color.parseColor("#D56D80"));
            Log.e("TAG","执行D56D80");
            indicationButton.setText("检测中...");
            Log.e("TAG","检测中");
            measuring.setText("血压测量中...");
            Log.e("TAG","血压测量中");
            String base = "http://192.168.31.113:8080";
            Log.e("GaugeFragment","MyOkHttpUtils");
            DefaultInterceptor defaultInterceptor = new DefaultInterceptor(base, "USER_ID", "2");
            // The reply is only logged. onResponse does nothing, and beginMeasure runs straight
            // away without waiting for the request.
            MyOkHttpUtils.myGet().interceptor(defaultInterceptor).url(base + "/users/" + 2).build().execute(new Callback<Object>() {
                @Override
                public Object parseNetworkResponse(Response response) throws Exception {
                    //response.body().string() 返回json字符串
                    Log.e("GaugeFragment",response.body().string());
                    System.out.println(response.body());
                    return null;
                }

                @Override
                public void onError(Call call, Exception e) {
                    Log.e("GaugeFragment","error ",e);
                }

                @Override
                public void onResponse(Object response) {

                }
            });
            Log.e("TAG","开始测量");
            beginMeasure();//点击事件
        }
    }


    @OnClick(R.id.user_head)
    public void show_Menu(){
        // Requires the host activity to be MainActivity; it opens that activity's drawer on its
        // frameLayout panel.
        FrameLayout userCenter = ((MainActivity)getActivity()).frameLayout;
        ((MainActivity) getActivity()).drawerLayout.openDrawer(userCenter);
    }

    @OnClick(R.id.person_add)
    public void personAddData(){
        Log.e("HealthSDK","not support yet!");
        addPopWindow.showPopupWindow(personAdd);
    }
    /*****************************************HealthSDK BEGIN****************************************************/
    private Runnable cameraunnable = new Runnable() {  //自定义camerahandler
        @Override
        public void run() {
            try {
                Log.d("MainActivity", "startMeasure11111");
                CameraHandler cameraHandler=CameraFactory.getCameraHandler(getActivity().getApplicationContext());
                vitalSignUtil.startMeasure(cameraHandler);

                Log.d("MainActivity", "startMeasure22222");
            } catch (Exception e) {
                Log.e("MainActivity", "startMeasure33333",e);
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onMeasureSignDetect(){
        Log.d("GaugeFragment", "检测到信号好");
        mHandler.sendEmptyMessage(SIGNDETECT);
    }
    @Override
    public void onMeasureStart() {
        Log.d("APPAPP", "开始测量");
        mHandler.sendEmptyMessage(START);
    }
    @Override
    public void onHeartBeatCaptured(JSONObject point) {
        mHandler.obtainMessage(REALTIMERESULT_HEARTBEAT, point).sendToTarget();
    }
    @Override
    public void onVitalSignCaptured(final JSONObject vitalsign) {
        mHandler.obtainMessage(REALTIMERESULT,vitalsign).sendToTarget();
    }
    @Override
    public void onMeasureStop(){
        // Clearing testSwitch on stop and on result lets the next tap start a new measurement.
        testSwitch=false;
        mHandler.sendEmptyMessage(MEASURESTOP);
    }
    @Override
    public void onMeasureResult(JSONObject result){
        testSwitch=false;
        mHandler.obtainMessage(RESULT, result).sendToTarget();
    }
    @Override
    public void onMsg(JSONObject msg) {
        mHandler.obtainMessage(MSG, msg).sendToTarget();
    }

    /**
     * Replaced by getInstance again at each beginMeasure.
     */
    private VSInterface vitalSignUtil = VitalSignUtil.getInstance();
    /**
     * testSwitch guards against a second start. It becomes true when the auth request goes out,
     * so a second tap while the reply is awaited starts nothing.
     */
    public void beginMeasure(){

        if(!testSwitch){
            Log.e("GaugeFragment", "已点击开始测量");
            // Per-measurement reset: the finger hint is shown, and the sample counter and
            // averaging buffers are emptied before any callback can arrive.
            looseFinger.setVisibility(View.VISIBLE);
            quitFlag = false;
            count = 0;
            arrHr.clear();arrSbp.clear();arrDbp.clear();
            vitalSignUtil = VitalSignUtil.getInstance();
            testSwitch=true;
            // The steps must run in order: auth first, then, inside its callback, init with this
            // fragment as the callback target, then the camera thread. Only after that does the
            // SDK start calling onMeasureStart and the other callbacks.
            vitalSignUtil.auth(getActivity().getApplicationContext(), appKey, new AuthResultCallback() {
                @Override
                public void onResult(String result) {
                    authResult = result;
                    Log.e("Demo", authResult);
                    try {
                        String mid=MID.getMID();
                        // Built from the fixed values written by setDefaultUserInfo plus the id
                        // from MID.getMID.
                        PersonalInfo demoInfo = new PersonalInfo(measurerName, calendar, sex, height, weight, mid);
                        Log.d("MeasureTAG", "calendar = "+calendar.toString()+", gender = "+sex+", weight = "+weight+", height = "+height);
                        vitalSignUtil.init(getActivity().getApplicationContext(), null, demoInfo, GaugeFragment.this, appKey);
                        new Thread(cameraunnable).start();
                    } catch (Exception e) {
                        Log.e("GaugeFragment","点击出问题了 ：",e);
                    }
                }
            });
        }
    }
    /*****************************************HealthSDK END****************************************************/


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initView() {
        addPopWindow = new AddPopWindow(getActivity());

        heartRateChart = (LinearLayout) view.findViewById(R.id.heart_rate_chart);
        // initChart needs heartRateChart. initCirclebg must run before ProgressDraw becomes the
        // background, because draw reads oval and the paints it creates.
        initChart();
        setDefaultUserInfo();
        initCirclebg();

        LinearLayout ll_bg_circle = (LinearLayout) view.findViewById(R.id.ll_bg_circle);
        progressDraw = new ProgressDraw();
        ll_bg_circle.setBackground(progressDraw);

        Log.e("GaugeFragment","left :"+left+"right :"+right+
                "top ："+top+"bottom ："+bottom+
                "screenWidth :"+screenWidth+" block"+block+"w :"+ circleSize);
    }

    private void setDefaultUserInfo() {
        // Sets a fixed birth date (Calendar months are zero-based) and fixed sex, weight and
        // height. beginMeasure wraps them into PersonalInfo.
        calendar.set(1975, 0, 1);
        measurerName = "云杉";
        sex = 'M';
        weight = 78.0f;
        height = 175.0f;
        Glide.with(this).load(SPUtils.getString("userHead","")).centerCrop().error(R.drawable.user)
               .into(headImg);
    }


    /**
     * Builds a renderer with one series renderer. With fill true, the points are filled and the
     * area under the line is shaded in littleblue.
     */
    protected XYMultipleSeriesRenderer buildRenderer(int color, PointStyle style, boolean fill) {
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        //设置折线颜色
        XYSeriesRenderer r = new XYSeriesRenderer();
        r.setColor(color);
        r.setFillPoints(fill);
        r.setFillBelowLine(fill);
        r.setFillBelowLineColor(getResources().getColor(R.color.littleblue));
        r.setLineWidth(2);

        renderer.addSeriesRenderer(r);
        return renderer;
    }

    private void drawChart(int result) {
                updatechart(result);
    }

    /**
     * Shifts every existing point one step left and inserts the new value at x = 150, so the
     * newest sample sits at the right edge. Example: points (150, 10) and (149, 4) become (149,
     * 10) and (148, 4), and (150, result) is added. The series is taken out of the dataset while
     * it is rebuilt and added back before the redraw.
     */
    private void updatechart(int result) {
        addX=150;//使得每次从最右侧开始画
        addY =  result;

        int k = 0;
        mDataset.removeSeries(series);
        int length = series.getItemCount();
        // Caps the copy at the size of the xv and yv buffers.
        if (length > 1000) {
            length = 1000;
        }
        for (int i = 0; i < length; i++) {
            xv[i] = (int) series.getX(i)-1;
            yv[i] = (int) series.getY(i);
        }
        series.clear();
        series.add(addX, addY);
        for (k = 0; k < length; k++) {
            series.add(xv[k], yv[k]);
        }

        //将新的点集添加到当前的序列
        mDataset.addSeries(series);
        //View.invalidate()进行页面刷新，
        // View.postInvalidate()是用于在非UI线程中进行页面刷新。
        chart.invalidate();
    }

    private void initChart() {
        series = new XYSeries("");
        mDataset = new XYMultipleSeriesDataset();
        mDataset.addSeries(series);

        int color = getResources().getColor(R.color.blue_main_color);
        PointStyle style = PointStyle.CIRCLE;
        XYMultipleSeriesRenderer renderer = buildRenderer(color, style, true);

        //设置好图表的样式
        setChartSettings(renderer);
        //生成图表
         chart= ChartFactory.getLineChartView(getContext(), mDataset, renderer);
        // The chart view fills the heartRateChart container.
        heartRateChart.addView(chart, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void setChartSettings(XYMultipleSeriesRenderer renderer) {
        renderer.setShowGrid(false);
        renderer.setShowAxes(false);//是否显示坐标轴
        renderer.setShowLabels(false);//是否显示X,Y轴的刻度值
        renderer.setStartAngle((float) 90.0);//刻度起始角
        renderer.setScale(0f);//设置数轴上文本的缩放比例
        renderer.setMargins(new int[]{0, 0, 0, 0});
        renderer.setShowLegend(false);
        renderer.setGridColor(Color.GRAY);//修改网格线背景颜色
        renderer.setPanEnabled(false);//设置图表是否可移动
        renderer.setXAxisMin(0);
        // A Y range of -50 to 51 fits the ±50 clamp applied to pulse samples in
        // REALTIMERESULT_HEARTBEAT.
        renderer.setYAxisMin(-50);
        renderer.setYAxisMax(51);
    }

    /**
     * 圆弧进度 使用类 --- Drawable ---
     */
    public class ProgressDraw extends Drawable{

        public void setPaintL(boolean ismeasure) {
            GaugeFragment.this.isMeasure = ismeasure;
            invalidateSelf();
        }

        public void setPaintR(boolean stop) {
            GaugeFragment.this.isstop = stop;
            invalidateSelf();
        }
        public void setProgress(int progress) {
            GaugeFragment.this.pg = progress;
            invalidateSelf();
        }
        /**
         * The ring starts at 135° and sweeps 270° clockwise, leaving a 90° gap at the bottom, and
         * the progress arc is drawn over it from the same start. The 1° marker at 135 caps the
         * start; the one at 44 covers 44–45°, where the ring ends (135 + 270 = 405 ≡ 45).
         */
        @Override
        public void draw(@NonNull Canvas canvas) {
            //*****************************画圆的背景图
            canvas.drawArc(oval, 135, 270, false, paint);
            canvas.drawArc(oval, 135, pg, false, paintp);
            //*****************************进度条两边的圆弧
            if(isMeasure){//检测由白色变深色
                canvas.drawArc(ovalL, 135, 1, false, paintLing);//移除的时候再换成白色
            }else{  //默认是白色的
                canvas.drawArc(ovalL, 135, 1, false, paintL);
            }
            if(isstop){
                canvas.drawArc(ovalL, 44, 1, false, paintLing);//移除的时候再换成白色
            }else{  //默认是白色的
                canvas.drawArc(ovalL, 44, 1, false, paintL);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return 0;
        }
    }

    /**
     * 圆环自定转盘(转动后一直保持位置) ProgressUpdateWorker
     */

    public class ProgressUpdateWorker implements Runnable {
        /**
         * Advances the arc one degree every 45 ms, so a full 270° takes about 12.15 s. Once pg
         * reaches 270 it stops reposting and the arc stays full.
         */
        @Override
        public void run() {
            if(pg<270){
                progressDraw.setProgress(pg + 1);
                mHandler.postDelayed(this, 45);
            }
        }
    }
    ProgressUpdateWorker mProgressUpdateWorker = null;

    /**
     * A Handler built without a Looper uses the Looper of the thread that constructs the fragment.
     * Every view change requested by the SDK callbacks runs there.
     */
    public Handler mHandler = new Handler(){ /*消息分发机制*/
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case START:
                    //左边转盘点颜色变动
                    progressDraw.setPaintL(true);
                    // Pending posts of an existing worker are removed before reposting, so only
                    // one chain advances pg.
                    if(mProgressUpdateWorker != null){
                        mHandler.removeCallbacks(mProgressUpdateWorker);
                    }else{
                        mProgressUpdateWorker = new ProgressUpdateWorker();
                    }
                    mHandler.postDelayed(mProgressUpdateWorker,45);
                    indicationButton.setText("检测中...");
                    measuring.setText("血压测量中...");
                    break;
                case MEASURESTOP:
                    // Resets the display to idle: zeroed readings, cleared chart, stopped worker,
                    // empty ring and the start button colour.
                    progressDraw.setPaintR(true);
                    Log.e(TAG,"测量结束");
                    heartRate.setText("000");
                    highPressure.setText("000");
                    lowPressure.setText("000");
                    series.clear();
                    if(mProgressUpdateWorker != null){
                        mHandler.removeCallbacks(mProgressUpdateWorker);
                        mProgressUpdateWorker = null;
                    }

                    progressDraw.setProgress(0);
                    progressDraw.setPaintR(false);
                    progressDraw.setPaintL(false);
                    isstop=true;
                    mDataset.clear();
                    indicationButton.setTextColor(Color.parseColor("#0fcbd2"));
                    break;
                case SIGNDETECT:
                    Log.d(TAG,"检测到好的信号。");
                    break;
                case RESULT:
                    // The extras carry the averages hrAv, sbpAv and dbpAv. If a key is missing,
                    // the JSONException is logged and the activity is still started without the
                    // remaining extras.
                    JSONObject result = (JSONObject) msg.obj;
                    Intent intent=new Intent(getActivity(), MeasureResultActivity.class);
                    try {
                        intent.putExtra("heart_rate", result.getInt("hrAv"));
                        intent.putExtra("high_pressure", result.getInt("sbpAv"));
                        intent.putExtra("low_pressure",  result.getInt("dbpAv"));//舒张压
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e(TAG,"case RESULT测量出现异常，不能返回结果",e);
                    }
                    heartRate.setText("000");
                    highPressure.setText("000");
                    lowPressure.setText("000");
                    series.clear();
                    if(mProgressUpdateWorker != null){
                        mHandler.removeCallbacks(mProgressUpdateWorker);
                        mProgressUpdateWorker = null;
                    }

                    isstop=true;
                    progressDraw.setProgress(0);
                    progressDraw.setPaintR(false);
                    progressDraw.setPaintL(false);
                    mDataset.clear();
                    indicationButton.setTextColor(Color.parseColor("#0fcbd2"));

                    getActivity().startActivity(intent);
                    Log.e(TAG,"接受到测量结果");
                    break;
                case MSG:
                    JSONObject obj=(JSONObject)msg.obj;
                    try {
                        // Only logs a posture hint, chosen by whether the message id is above 500.
                        if(obj.getInt("id")>500){
                            Log.d(TAG,"您的测量姿态不太稳定，请按上图说明，保持平稳。");
                        }else{
                            Log.d(TAG,"检测信号良好，15秒钟即可测量完成.");
                        }
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                        Log.e(TAG,"case MSG测量出现异常，不能返回结果");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e(TAG,"case MSG测量出现异常，不能返回结果");
                    }
                    break;
                case REALTIMERESULT_HEARTBEAT:
                    JSONObject date1=(JSONObject)msg.obj;
                    int t=0;
                    try {
                        // The cast truncates toward zero and the value is then clamped to ±50.
                        // Example: 73.6 → 73 → 50, and -12.9 → -12.
                        t = (int) date1.getDouble("data");
                        if(t>50)t=50;
                        if(t<-50)t=-50;
                        drawChart(t);
                    } catch (JSONException e) {
                        Log.e(TAG,"",e);
                        e.printStackTrace();
                    }
                    break;
                case REALTIMERESULT:
                    // Shows sample 0 as is. After that it shows the integer average of each group
                    // of three: samples 0–2 when count is 3, samples 3–5 when count is 6. Example:
                    // hr 70, 72, 75 sum to 217, and 217 / 3 shows 72.
                    Log.e(TAG,"count="+count+" count % 3="+count % 3);
                    JSONObject  date2=(JSONObject)msg.obj;
                    try {
                        if(count % 3 ==0){
                            Log.e(TAG,"arrHr"+arrHr.toString());
                            Log.e(TAG,"arrSbp"+arrSbp.toString());
                            Log.e(TAG,"arrDbp"+arrDbp.toString());

                            if(count == 0){
                                heartRate.setText(""+ date2.getInt("hr"));
                                highPressure.setText(""+ date2.getInt("sbp"));
                                lowPressure.setText("" + date2.getInt("dbp"));
                                Log.e(TAG,"date.getInt(hr) "+date2.getInt("hr"));
                                Log.e(TAG,"date.getInt(sbp) "+date2.getInt("sbp"));
                                Log.e(TAG,"date.getInt(dbp) "+date2.getInt("dbp"));
                            }else{
                                // When count % 3 == 0 and count > 0, exactly three samples are
                                // buffered, because the lists are cleared after every average.
                                for(int i = 0 ; i < 3 ; i++){
                                    countHr += arrHr.get(i);
                                    countSbp += arrSbp.get(i);
                                    countDpb += arrDbp.get(i);
                                }
                                //进行类型转换 得到的数据都是int取整运算，到后面有可能没法比较
                                heartRate.setText("" + (int)(countHr/3));
                                highPressure.setText("" + (int)(countSbp/3));
                                lowPressure.setText("" + (int)(countDpb/3));
                                Log.e(TAG,"((int)countHr/3) "+ (int)(countHr/3));
                                Log.e(TAG,"((int)countSbp/3) "+ (int)(countSbp/3));
                                Log.e(TAG,"((int)countDpb/3) "+ (int)(countDpb/3));
                            }
                            countHr=0;countSbp=0;countDpb=0;
                            arrHr.clear();arrSbp.clear();arrDbp.clear();
                        }

                        arrHr.add(date2.getInt("hr"));
                        arrSbp.add(date2.getInt("sbp"));
                        arrDbp.add(date2.getInt("dbp"));
                        count++;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e(TAG,"case REALTIMERESULT测量出现异常，不能返回结果",e);
                    }
                default:
                    break;
            }
        }
    };

}
