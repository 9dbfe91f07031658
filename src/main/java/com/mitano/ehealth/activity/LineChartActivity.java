/*
 * Shows a scrollable chart of high and low pressure readings, with the heart rate and measurement
 * time for each reading, below a year, month and day picker and a 3, 7, 15 or 30 day range filter.
 * onCreate measures the screen, binds the views, prepares the paints and then builds the month and
 * day strips. The inner MChart view copies a list of PhysicalSignMeasure records into parallel
 * lists and redraws. It turns each value into a pixel position using the shared grid width dGrid
 * and row height dline, and its horizontal scroll offset subViewX. The picker state y, m and d and
 * the range getDays are fields shared by the click listeners, the day list builder and the filter
 * popup.
 */
package com.mitano.ehealth.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.ehealth.R;
import com.mitano.ehealth.base.BaseActivity;
import com.mitano.ehealth.bean.PhysicalSignMeasure;
import com.mitano.ehealth.core.Configs;
import com.mitano.ehealth.utils.PixelsUtil;
import com.mitano.ehealth.utils.SPUtils;
import com.mitano.ehealth.utils.TitleUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * The lifecycle order matters here: initData reads the year, month and day that initView sets, and
 * MChart reads dGrid and the paints, so those must exist before a chart is created.
 */
public class LineChartActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "LineChartActivity";
    private TitleUtils titleUtils;
    private LinearLayout chart;
    private MChart mChart;
    /**
     * Screen width in pixels from the display metrics; the chart assumes it fills the full width.
     */
    private int screenWidth;
    /**
     * Height of the chart container, known only after the first layout pass and 0 until then.
     */
    private int bgHeight;
    /**
     * Vertical unit for the whole chart, one twenty-fifth of bgHeight. Every row (plot area, time
     * row, separator, heart row) is placed as a multiple of it.
     */
    private int dline;
    private LinearLayout getDaylist;
    private TextView getFifthDay;
    private TextView getSevenDay;
    private TextView getThirtyDay;
    private TextView getThreeDay;
    private List<PhysicalSignMeasure> pList = new ArrayList<>();
    /**
     * Point paints for the high series, picked by index modulo 7 so colors repeat every seven
     * readings; lPaint below does the same for the low series in a different order.
     */
    private List<Paint> hPaint = new ArrayList<>();
    private List<Paint> lPaint = new ArrayList<>();
    /**
     * Current range in days: 3, 7, 15 or 30 from the range buttons, or 0 after a day click or a
     * reset.
     */
    private int getDays = 0;
    /**
     * Width in pixels of one chart column: the screen width minus the 55 px left and 15 px right
     * margins, split into six.
     */
    private int dGrid;
    private PopupWindow pop;
    private TextView health_advance;
    private LinearLayout ll_month;
    private LinearLayout ll_day;
    /**
     * Picker year, shown in the year TextView and changed by the before and later buttons.
     */
    private int y;
    /**
     * Picker month, 0-based as returned by Calendar.MONTH, so it indexes both ll_month children
     * and dayList directly.
     */
    private int m;
    /**
     * Picker day of month, 1-based, so the matching ll_day child is at d - 1.
     */
    private int d;
    private LinearLayout month_day_list;
    /**
     * Day counts per month for the picker year, rebuilt by each initDayData call and indexed by
     * the 0-based m.
     */
    private ArrayList<Integer> dayList;
    /**
     * Health tips; one is chosen at random on start and on each day click.
     */
    private String[] advance = new String[]{"有规律的活动有助于身体健康，每周散步四到五次，每次30到40分钟，对身体非常有益。", "适度的运动能加强降压效果，心胸开朗，保持乐观、稳定、平和的情绪有助于血压的稳定。", "香烟中的尼古丁可使血压升高，也会影响降压药的效果，因此，无高血压的人戒烟可预防高血压的发生，有高血压的人更应戒烟。", "世卫组织建议每人每日食盐量不超过6克，限盐首先要减少烹调用盐，少食咸菜及盐腌食品。", "研究发现，运动降压通常需要持续4周左右才能生效，且当运动停止2周或更长时间之后，血压又会逐渐回升。", "有高血压家族史、超重或肥胖、习惯高盐饮食以及缺乏体力活动者是高血压的易患人群，应定期测量血压。", "高血压患者在饮食上应遵守低盐、低脂、低热量的原则，并注意饮食结构的合理搭配。", "吸烟会导致高血压，研究证明，吸一支烟后心率每分钟增加5-20次/分，收缩压增加10-25mmhg。", "良好的生活习惯可以有效控制血压，大量饮酒，尤其是烈性酒，会引发血压升高。", "定期的血压监测，可以及时发现无症状高血压的存在，可及早进行药物和行为干预，从而降低心脑血管意外的发生率。"};
    private SimpleDateFormat format;
    private Random random = new Random();
    private Paint paint;
    private Paint gPointPaint;
    private Paint oPointPaint;
    private Paint rPointPaint;
    private Paint yPointPaint;
    private Paint gBorderPaint;
    private Paint gLBorderPaint;
    private Paint wPaint;
    private TextPaint gTextPaint;
    private TextPaint sgTextPaint;
    private TextPaint bHrPaint;
    private RelativeLayout nochart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linechart);
        //初始化屏幕宽度
        getWindowWith();
        initTitle();
        initView();
        //初始化画笔
        initPaints();
        // initData comes last because it uses y, m and d from initView and the month and day
        // strips bound there.
        initData();
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        // TextPaint.setTextSize takes raw pixels, so every chart label keeps the same pixel size
        // whatever the screen density.
        gTextPaint = new TextPaint();
        gTextPaint.setTextAlign(Paint.Align.CENTER);
        gTextPaint.setTextSize(20f);
        gTextPaint.setAntiAlias(true);
        gTextPaint.setStyle(Paint.Style.STROKE);
        gTextPaint.setColor(getResources().getColor(R.color.black1));

        sgTextPaint = new TextPaint();
        sgTextPaint.setTextAlign(Paint.Align.CENTER);
        sgTextPaint.setTextSize(17f);
        sgTextPaint.setAntiAlias(true);
        sgTextPaint.setStyle(Paint.Style.STROKE);
        sgTextPaint.setColor(getResources().getColor(R.color.black1));


        // Filled white, used by drawXYreferener to paint over the left and right margins after the
        // data is drawn.
        wPaint = new Paint();
        wPaint.setAntiAlias(true);
        wPaint.setStyle(Paint.Style.FILL);
        wPaint.setColor(Color.WHITE);

        gBorderPaint = new Paint();
        gBorderPaint.setAntiAlias(true);
        gBorderPaint.setStyle(Paint.Style.STROKE);
        gBorderPaint.setColor(getResources().getColor(R.color.grid_border));

        // Filled, with no stroke width set, so drawLine with it gives hairlines while drawRect
        // gives solid blocks; it serves both the alternating column stripes and the separator
        // lines.
        gLBorderPaint = new Paint();
        gLBorderPaint.setAntiAlias(true);
        gLBorderPaint.setStyle(Paint.Style.FILL);
        gLBorderPaint.setColor(getResources().getColor(R.color.line_color));

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getResources().getColor(R.color.blue_main_color));
        // The only stroke paint with a width of 2, used for the segments that join consecutive
        // points.
        paint.setStrokeWidth(2);

        gPointPaint = new Paint();
        gPointPaint.setAntiAlias(true);
        gPointPaint.setStyle(Paint.Style.FILL);
        gPointPaint.setColor(getResources().getColor(R.color.green_point));

        oPointPaint = new Paint();
        oPointPaint.setAntiAlias(true);
        oPointPaint.setStyle(Paint.Style.FILL);
        oPointPaint.setColor(getResources().getColor(R.color.orange_point));

        rPointPaint = new Paint();
        rPointPaint.setAntiAlias(true);
        rPointPaint.setStyle(Paint.Style.FILL);
        rPointPaint.setColor(getResources().getColor(R.color.red_point));

        yPointPaint = new Paint();
        yPointPaint.setAntiAlias(true);
        yPointPaint.setStyle(Paint.Style.FILL);
        yPointPaint.setColor(getResources().getColor(R.color.yellow_point));

        bHrPaint = new TextPaint();
        bHrPaint.setTextAlign(Paint.Align.CENTER);
        bHrPaint.setTextSize(26f);
        bHrPaint.setAntiAlias(true);
        bHrPaint.setStyle(Paint.Style.STROKE);
        bHrPaint.setColor(getResources().getColor(R.color.blue_main_color));


        // Exactly seven entries, matching the i % 7 lookup in drawSubView; for example the ninth
        // high point (i = 8) uses index 1, the same paint as the second.
        hPaint.add(gPointPaint);
        hPaint.add(yPointPaint);
        hPaint.add(gPointPaint);
        hPaint.add(oPointPaint);
        hPaint.add(gPointPaint);
        hPaint.add(oPointPaint);
        hPaint.add(rPointPaint);

        // Also seven entries, so the i % 7 lookup for low points stays in range.
        lPaint.add(gPointPaint);
        lPaint.add(oPointPaint);
        lPaint.add(gPointPaint);
        lPaint.add(rPointPaint);
        lPaint.add(gPointPaint);
        lPaint.add(yPointPaint);
        lPaint.add(oPointPaint);
    }

    @SuppressWarnings("deprecation")
    private void getWindowWith() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        // For a 1080 px wide screen this gives (1080 - 70) / 6 = 168 px per column, with the
        // remainder of 2 px dropped by integer division.
        dGrid = (screenWidth - 55 - 15) / 6;
    }

    private void initTitle() {
        RelativeLayout header = (RelativeLayout) findViewById(R.id.header);
        titleUtils = new TitleUtils(header);
        titleUtils.setTitleText(getTitle().toString());
        // The right title action starts as the filter trigger; the filter options later swap it
        // for a reset action, and the reset action puts back a new onFilterClickListener.
        titleUtils.setupRightText("筛选", new onFilterClickListener());
    }

    private void toRestroyDayList() {
        // Clears the selected state on every child of the range button row, so exactly one range
        // button can be marked after the caller selects its own.
        for (int i = 0; i < getDaylist.getChildCount(); i++) {
            getDaylist.getChildAt(i).setSelected(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A PopupWindow still showing when its activity is destroyed keeps a window attached to
        // it, so it is dismissed here.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
    }

    private void initView() {
        health_advance = (TextView) findViewById(R.id.health_advance);
        //随机健康提示
        health_advance.setText("    " + advance[random.nextInt(advance.length)]);

        getDaylist = (LinearLayout) findViewById(R.id.getDaylist);
        getThreeDay = (TextView) findViewById(R.id.getThreeDay);
        getSevenDay = (TextView) findViewById(R.id.getSevenDay);
        getFifthDay = (TextView) findViewById(R.id.getFifthDay);
        getThirtyDay = (TextView) findViewById(R.id.getThirtyDay);
        getThreeDay.setOnClickListener(this);
        getSevenDay.setOnClickListener(this);
        getFifthDay.setOnClickListener(this);
        getThirtyDay.setOnClickListener(this);

        month_day_list = (LinearLayout) findViewById(R.id.month_day_list);
        chart = (LinearLayout) findViewById(R.id.chart);
//        绘图区域的高度
        ViewTreeObserver vto2 = chart.getViewTreeObserver();
        // The chart height is not known in onCreate, so it is read on the first global layout
        // pass.
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes this run once, so bgHeight and dline stay
                // fixed after the first layout.
                chart.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                Log.e(TAG, "ll.getHeight()" + chart.getHeight());
                bgHeight = chart.getHeight();

                // For a 1000 px tall container dline is 40, placing the plot between 20 px and 800
                // px and the heart rate row at 960 px.
                dline = bgHeight / 25;
            }
        });

        final TextView year = (TextView) findViewById(R.id.year);

        // The picker starts at today's date: y, 0-based m and 1-based d.
        Calendar calenda = Calendar.getInstance();
        y = calenda.get(Calendar.YEAR);
        m = calenda.get(Calendar.MONTH);
        d = calenda.get(Calendar.DAY_OF_MONTH);
        year.setText(y + "");

        TextView before = (TextView) findViewById(R.id.before);
        before.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the year changes; m is kept and the day strip is rebuilt, so February gets
                // 28 or 29 days according to the new year. No day is marked selected afterwards.
                y = y - 1;
                Log.e(TAG, "点击的《 现在的日期year " + y + "month " + m + "day " + d);
                year.setText(y + "");
                initDayData();
            }
        });

        TextView later = (TextView) findViewById(R.id.later);
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the before button but one year forward.
                y = y + 1;
                Log.e(TAG, "点击的》 现在的日期year " + y + "month " + m + "day " + d);
                year.setText(y + "");
                initDayData();
            }
        });

        ll_month = (LinearLayout) findViewById(R.id.ll_month);
        ll_day = (LinearLayout) findViewById(R.id.ll_day);
        nochart = (RelativeLayout) View.inflate(this,R.layout.default_linechart,null);
    }

    @Override
    public void onClick(View v) {
        // Each range button clears the others, marks itself and records its day count through
        // initPhysicalData.
        switch (v.getId()) {
            case R.id.getThreeDay:
                toRestroyDayList();
                getThreeDay.setSelected(true);
                initPhysicalData(3);

                break;
            case R.id.getSevenDay:
                toRestroyDayList();
                getSevenDay.setSelected(true);
                initPhysicalData(7);
                break;
            case R.id.getFifthDay:
                toRestroyDayList();
                getFifthDay.setSelected(true);
                initPhysicalData(15);
                break;
            case R.id.getThirtyDay:
                toRestroyDayList();
                getThirtyDay.setSelected(true);
                initPhysicalData(30);
                break;
            default:
                break;
        }

    }

    private void initData() {
        // "HH" is the 0 to 23 hour field, so morning and evening times of the same clock value
        // stay distinct.
        format = new SimpleDateFormat("HH:mm");
        // Physical data is loaded here only when a session is stored.
        if (!TextUtils.isEmpty(SPUtils.getString("session", ""))) {
            initPhysicalData(getDays);
        }

        // The month strip must exist before its child at index m can be marked, and likewise the
        // day strip before its child at d - 1.
        initMonthData();
        ll_month.getChildAt(m).findViewById(R.id.month).setSelected(true);
        initDayData();
        ll_day.getChildAt(d - 1).setSelected(true);
        ((TextView) ll_day.getChildAt(d - 1).findViewById(R.id.day)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) ll_day.getChildAt(d - 1).findViewById(R.id.week)).setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Only records the requested range in getDays; nothing in this method loads or draws data.
     */
    private void initPhysicalData(int getDays) {
        this.getDays = getDays;
    }

    private void drawChart(List<PhysicalSignMeasure> physicalSignMeasureList, int getDays) {//画图
        // The chart view is created lazily and reused for every later data set.
        if (mChart == null) {
            mChart = new MChart(this);
            Log.e(TAG, "新建了一个mChart");
        }
        // Data is replaced before attaching, so the first draw already uses the new lists.
        mChart.setMChartData(physicalSignMeasureList);
        // A view that already has a parent cannot be added again without an exception, so the view
        // is attached only on the first call.
        if (mChart.getParent() == null) {
            chart.addView(mChart);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads with the range currently stored in getDays when LINECHART_TO_LOGIN returns
        // RESULT_OK.
        if (requestCode == Configs.LINECHART_TO_LOGIN && resultCode == RESULT_OK) {
            initPhysicalData(getDays);
        }
    }

    private void initMonthData() {
        // Cleared first so repeated calls never leave more than 12 month items.
        ll_month.removeAllViews();
        for (int i = 0; i < 12; i++) {
            // Captured as a final copy so each click listener keeps its own 0-based month index.
            final int temp = i;
            View view = View.inflate(this, R.layout.item_linechart, null);
            TextView month = (TextView) view.findViewById(R.id.month);
            month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toRestore();
                    v.setSelected(true);
                    // Sets the month before rebuilding the day strip, since initDayData reads m
                    // for the day count and weekdays.
                    m = temp;
                    Log.e(TAG, "点击 月 现在的日期year " + y + "month " + m + "day " + d);
                    initDayData();
                }
            });
            month.setText((i + 1) + "月");
            ll_month.addView(view);
        }
    }

    private void initDayData() {
        ll_day.removeAllViews();

        dayList = new ArrayList<>();
        // Gregorian leap-year rule: divisible by 4 and not by 100, or divisible by 400. A year
        // divisible by 100 but not by 400 gets 28 days in February.
        boolean iLeapYear = ((y % 4 == 0 && y % 100 != 0) || (y % 400 == 0));
        final ArrayList<String> dList = new ArrayList<>();
        ArrayList<String> wList = new ArrayList<>();

        // Twelve entries in calendar order, index 0 for January, matching the 0-based m.
        dayList.add(31);

        dayList.add(iLeapYear ? 29 : 28);

        dayList.add(31);

        dayList.add(30);

        dayList.add(31);

        dayList.add(30);

        dayList.add(31);

        dayList.add(31);

        dayList.add(30);

        dayList.add(31);

        dayList.add(30);

        dayList.add(31);

        // Builds one day label and one weekday label per day of the selected month, so dList and
        // wList always have the same size.
        for (int i = 1; i <= dayList.get(m); i++) {

            String w = "";
            dList.add(i + "");
            // m is passed as the 0-based month, the same form as Calendar.MONTH.
            CalendarDay calendarDay = CalendarDay.from(y, m, i);
            Calendar calendar = calendarDay.getCalendar();
            // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, which is how the
            // cases below map it.
            int i1 = calendar.get(Calendar.DAY_OF_WEEK);
            switch (i1) {
                case 1:
                    w = "周日";
                    break;
                case 2:
                    w = "周一";
                    break;
                case 3:
                    w = "周二";
                    break;
                case 4:
                    w = "周三";
                    break;
                case 5:
                    w = "周四";
                    break;
                case 6:
                    w = "周五";
                    break;
                case 7:
                    w = "周六";
                    break;
            }
            wList.add(w);
        }

        // One inflated item per day; the item at index i stands for day i + 1.
        for (int i = 0; i < dList.size(); i++) {
            // Final copy of the index so each listener reads its own entry of dList.
            final int temp = i;
            LinearLayout view = (LinearLayout) View.inflate(this, R.layout.item_line_day, null);
            final TextView day = (TextView) view.findViewById(R.id.day);
            final TextView week = (TextView) view.findViewById(R.id.week);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All days are reset to unselected with black text before this one is marked
                    // and turned white.
                    toRestoreDay();
                    v.setSelected(true);
                    Log.e(TAG, "修改提示" + advance[random.nextInt(advance.length)]);
                    health_advance.setText("    " + advance[random.nextInt(advance.length)]);
                    day.setTextColor(getResources().getColor(R.color.white));
                    week.setTextColor(getResources().getColor(R.color.white));
                    // Day number parsed back from the label; for the item at index 4 this gives d
                    // = 5.
                    d = Integer.parseInt(dList.get(temp));
                    Log.e(TAG, "点击 日 现在的日期year " + y + "month " + m + "day " + d);
                    // A day click sets the range back to 0.
                    initPhysicalData(0);
                }
            });
            day.setText(dList.get(i));
            week.setText(wList.get(i));
            ll_day.addView(view);
        }
    }

    /**
     * Also resets the text color, since the selected day item uses white text that would otherwise
     * stay white.
     */
    private void toRestoreDay() {
        for (int i = 0; i < ll_day.getChildCount(); i++) {
            ll_day.getChildAt(i).setSelected(false);
            ((TextView) ll_day.getChildAt(i).findViewById(R.id.day)).setTextColor(getResources().getColor(R.color.black));
            ((TextView) ll_day.getChildAt(i).findViewById(R.id.week)).setTextColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * Clears the selected state of every month label before the clicked one is marked.
     */
    private void toRestore() {
        for (int i = 0; i < ll_month.getChildCount(); i++) {
            ll_month.getChildAt(i).findViewById(R.id.month).setSelected(false);
        }
    }

    /**
     * Chart view drawn entirely in onDraw. Points are placed by index, one column per reading, and
     * the whole plot scrolls sideways by subViewX.
     */
    private class MChart extends View {
        /**
         * Parallel lists filled by setMChartData: high values, low values, heart rate strings and
         * formatted times, in record order.
         */
        private List<Float> hStartY = new ArrayList<>();
        private List<Float> lStartY = new ArrayList<>();
        private List<String> heartRate = new ArrayList<>();
        private List<String> testTime = new ArrayList<>();

        public MChart(Context context) {
            super(context);
        }

        public MChart(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public MChart(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);

        }

        private int startX;
        private int moveX;
        /**
         * Horizontal scroll offset in pixels, added to every column x position; positive values
         * move the data right.
         */
        private int subViewX = 0;
        /**
         * Vertical offset added to each point's y; nothing here changes it from 0.
         */
        private int subViewY = 0;
        private int dix = 0;
        /**
         * X of the first point: half a column past the 66 px mark. Because dGrid is read at
         * construction, this value stays fixed for the life of the view.
         */
        private int sX = dGrid / 2 + 66;

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            Log.e("chart", "onTouchEvent action = " + event.getAction());
            // Only DOWN and MOVE change state; UP and CANCEL leave the offset where the drag
            // stopped.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Remembers the touch x so the next MOVE can compute the distance dragged.
                    startX = (int) event.getX();

                    Log.e("chart", " ACTION_DOWN x = " + event.getX() + ", y = "
                            + event.getY());
                    break;
                case MotionEvent.ACTION_UP:

                    break;
                case MotionEvent.ACTION_MOVE:
                    moveX = (int) event.getX();
                    // Drag distance since the last event; for example a move from x = 300 to x =
                    // 260 gives -40 and shifts the chart 40 px left.
                    dix = moveX - startX;
                    subViewX += dix;
                    // Resetting the reference point makes each MOVE add only its own step, not the
                    // total since DOWN.
                    startX = moveX;
                    Log.e("chart", " ACTION_MOVE x = " + event.getX() + ", y = "
                            + event.getY() + ", dix = " + dix);
                    // Requests a redraw so onDraw uses the new offset.
                    invalidate();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    break;
            }
            // With six or fewer readings the view does not consume ACTION_DOWN, so under Android's
            // touch dispatch it gets no later MOVE events and the chart cannot scroll; with seven
            // or more it can.
            return hStartY.size() > 6;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The axes are drawn last because their white margin rectangles cover any grid or data
            // that has scrolled past the plot edges.
            super.onDraw(canvas);
            //画表格
            drawGrid(canvas);
            //画数据，圆点，连线
            drawSubView(canvas);
            //画XY参考系
            drawXYreferener(canvas);

        }

        /***
         * 画数据，圆点，连线
         * @param canvas
         */
        private void drawSubView(Canvas canvas) {

            // Joins each high point to the next, so n readings give n - 1 segments and one reading
            // gives none.
            for (int i = 0; i < hStartY.size() - 1; i++) {
                //高压连线
                float temp = (float) (subViewY + (200 - hStartY.get(i)) * (dline * 19.5) / 200.0 + 0.5 * dline);
                // Maps a value from 0 to 200 onto the plot: 200 lands at 0.5 * dline and 0 at 20 *
                // dline. With dline = 40, a value of 120 gives 80 * 780 / 200 + 20 = 332 px.
                // Values outside 0 to 200 are pinned to the top or bottom edge.
                if (temp < 0.5f * dline) {
                    temp = (float) (0.5f * dline);
                } else if (temp > 20f * dline) {
                    temp = 20f * dline;
                }
                float temp1 = (float) (subViewY + (200 - hStartY.get(i + 1)) * (dline * 19.5) / 200.0 + 0.5 * dline);
                if (temp1 < 0.5f * dline) {
                    temp1 = (float) (0.5f * dline);
                } else if (temp1 > 20f * dline) {
                    temp1 = 20f * dline;
                }
                // Column i sits at subViewX + dGrid * i + sX, so consecutive points are exactly
                // one column apart.
                canvas.drawLine(subViewX + dGrid * i + sX, temp, subViewX + dGrid * (i + 1) + sX, temp1, paint);
            }
            // Same mapping and clamping for the low series, drawn with the same stroke paint as
            // the high series.
            for (int i = 0; i < lStartY.size() - 1; i++) {
                //低压连线
                float temp = (float) (subViewY + (200 - lStartY.get(i)) * (dline * 19.5) / 200.0 + 0.5 * dline);
                if (temp < 0.5f * dline) {
                    temp = (float) (0.5f * dline);
                } else if (temp > 20f * dline) {
                    temp = 20f * dline;
                }
                float temp1 = (float) (subViewY + (200 - lStartY.get(i + 1)) * (dline * 19.5) / 200.0 + 0.5 * dline);
                if (temp1 < 0.5f * dline) {
                    temp1 = (float) (0.5f * dline);
                } else if (temp1 > 20f * dline) {
                    temp1 = 20f * dline;
                }
                canvas.drawLine(subViewX + dGrid * i + sX, temp, subViewX + dGrid * (i + 1) + sX, temp1, paint);
            }
            // Draws a dot on every high reading after the lines, so the dots sit on top of the
            // segments.
            for (int i = 0; i < hStartY.size(); i++) {

                //高压圆点
                float temp = (float) (subViewY + (200 - hStartY.get(i)) * (dline * 19.5) / 200.0 + 0.5 * dline);
                if (temp < 0.5f * dline) {
                    temp = (float) (0.5f * dline);
                } else if (temp > 20f * dline) {
                    temp = 20f * dline;
                }
                // The dot paint is chosen by i % 7 from hPaint.
                drawArc(canvas, subViewX + dGrid * i + sX, temp, hPaint.get(i % 7));
                Log.e(TAG, "高压点 " + (float) (subViewY + (200 - hStartY.get(i)) * (dline * 19.5) / 4.0 + 0.5 * dline));
            }
            for (int i = 0; i < lStartY.size(); i++) {
                //低压圆点
                float temp = (float) (subViewY + (200 - lStartY.get(i)) * (dline * 19.5) / 200.0 + 0.5 * dline);
                if (temp < 0.5f * dline) {
                    temp = (float) (0.5f * dline);
                } else if (temp > 20f * dline) {
                    temp = 20f * dline;
                }
                drawArc(canvas, subViewX + dGrid * i + sX, temp, lPaint.get(i % 7));
            }
            // Times are drawn at 21.5 * dline, between the plot bottom at 20 * dline and the
            // separator at 22 * dline, 5 px left of each point's x.
            for (int i = 0; i < testTime.size(); i++) {
                //日期
                canvas.drawText(testTime.get(i), subViewX + dGrid * i + sX - 5, 21.5f * dline, gTextPaint);
            }
            // Heart rate strings are parsed as floats and truncated to whole numbers, so "72.8" is
            // drawn as 72; a non-numeric string throws NumberFormatException during drawing.
            for (int i = 0; i < heartRate.size(); i++) {
                //心率
                canvas.drawText((int) (Float.parseFloat(heartRate.get(i))) + "", subViewX + dGrid * i + sX - 5, (dline * 24), bHrPaint);
            }

        }

        private void drawArc(Canvas canvas, float startX, float startY, Paint paint) {
            // A 14 by 14 px square around the point; the full 360 degree arc with a FILL paint
            // gives a solid dot of radius 7.
            RectF rectF = new RectF(startX - 7, startY - 7, startX + 7, startY + 7);
            canvas.drawArc(rectF, 0, 360, false, paint);
        }

        /**
         * 画XY参考系
         *
         * @param canvas
         */
        private void drawXYreferener(Canvas canvas) {

            // Covers the left 55 px margin, where the Y labels are drawn, hiding any data scrolled
            // into it.
            canvas.drawRect(0, 0, 55, bgHeight, wPaint);
            // Covers the right 15 px margin in the same way.
            canvas.drawRect(screenWidth - 15 + 1, 0, screenWidth, bgHeight, wPaint);

//画心形图
            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.red_heart);
            // The heart icon is decoded and scaled on every draw, then placed at the left of the
            // heart rate row at 23 * dline.
            Bitmap resizedBitmap = Bitmap.createScaledBitmap(bm, 18, 16, true);//重新设置宽和高
            canvas.drawBitmap(resizedBitmap, null, new RectF(3, dline * 23, 21, dline * 23 + 16), null);

            // Label for the heart rate row, centered at x = 40 because the text paint is center
            // aligned.
            canvas.drawText("心率", 40, dline * 23 + 13, sgTextPaint);
            // Separator between the time row and the heart rate row.
            canvas.drawLine(0, (float) (22 * dline), screenWidth, dline * 22, gLBorderPaint);

            Log.e(TAG, "dline" + dline);
            // Y labels step by 20 from 200 at dline down to 20 at 19 * dline, two dline apart,
            // which matches the 19.5 * dline span that drawSubView uses for 0 to 200.
            canvas.drawText(200 + "", dline + 10, (float) (dline), gTextPaint);
            canvas.drawText(180 + "", dline + 10, (float) (3 * dline), gTextPaint);
            canvas.drawText(160 + "", dline + 10, (float) (5 * dline), gTextPaint);
            canvas.drawText(140 + "", dline + 10, (float) (7 * dline), gTextPaint);
            canvas.drawText(120 + "", dline + 10, (float) (9 * dline), gTextPaint);
            canvas.drawText(100 + "", dline + 10, (float) (11 * dline), gTextPaint);
            canvas.drawText(80 + "", dline + 10, (float) (13 * dline), gTextPaint);
            canvas.drawText(60 + "", dline + 10, (float) (15 * dline), gTextPaint);
            canvas.drawText(40 + "", dline + 10, (float) (17 * dline), gTextPaint);
            canvas.drawText(20 + "", dline + 10, (float) (19 * dline), gTextPaint);
            Log.e(TAG, "screenWidth " + screenWidth);
            // Left border of the plot at x = 56, one pixel inside the white mask, running from the
            // top at 0.5 * dline to the bottom at 20 * dline.
            canvas.drawLine(56, (float) (dline * 0.5), 56, dline * 20, gBorderPaint);
            canvas.drawLine(56, (float) (dline * 0.5), screenWidth - 15, (float) (dline * 0.5), gBorderPaint);
            canvas.drawLine(screenWidth - 15, (float) (dline * 0.5), screenWidth - 15, dline * 20, gBorderPaint);
            // Bottom axis of the plot, starting at x = 16 so it extends under the Y labels.
            canvas.drawLine(16, dline * 20, screenWidth - 15, dline * 20, gLBorderPaint);

        }

        /**
         * 画表格
         *
         * @param canvas
         */
        private void drawGrid(Canvas canvas) {


            // With fewer than 6 times the grid always shows six columns, filling the width;
            // otherwise there is one column per time entry, so longer data runs past the screen
            // and must be scrolled.
            if (testTime.size() < 6) {
//                数据不足6条时画满6格
                for (int i = 0; i < 6; i++) {
                    // Every second column, i = 1, 3, 5 and so on, gets a filled stripe, so the
                    // columns alternate.
                    if (i % 2 == 1) {
                        canvas.drawRect(subViewX + 57 + dGrid * i, (float) (1 + 0.5 * dline), subViewX + 57 + dGrid * (i + 1), (float) (dline * 20 - 1), gLBorderPaint);
                    }
                    // Vertical line on the right edge of column i; the offset of 57 keeps columns
                    // just right of the left border at 56.
                    canvas.drawLine(subViewX + 57 + dGrid * (i + 1), (float) (1 + 0.5 * dline), subViewX + 57 + dGrid * (i + 1), (float) (dline * 20 - 1), gBorderPaint);
                }
            } else {
                for (int i = 0; i < testTime.size(); i++) {
                    if (i % 2 == 1) {
                        canvas.drawRect(subViewX + 57 + dGrid * i, (float) (1 + 0.5 * dline), subViewX + 57 + dGrid * (i + 1), (float) (dline * 20 - 1), gLBorderPaint);
                    }
                    canvas.drawLine(subViewX + 57 + dGrid * (i + 1), (float) (1 + 0.5 * dline), subViewX + 57 + dGrid * (i + 1), (float) (dline * 20 - 1), gBorderPaint);
                }
            }
            // Nine horizontal lines from 2.5 * dline to 18.5 * dline, 2 dline apart, one between
            // each pair of Y labels; they do not scroll.
            canvas.drawLine(56, (float) (2.5 * dline), screenWidth - 15, (float) (2.5 * dline), gBorderPaint);
            canvas.drawLine(56, (float) (4.5 * dline), screenWidth - 15, (float) (4.5 * dline), gBorderPaint);
            canvas.drawLine(56, (float) (6.5 * dline), screenWidth - 15, (float) (6.5 * dline), gBorderPaint);

            canvas.drawLine(56, (float) (8.5 * dline), screenWidth - 15, (float) (8.5 * dline), gBorderPaint);
            canvas.drawLine(56, (float) (10.5 * dline), screenWidth - 15, (float) (10.5 * dline), gBorderPaint);
            canvas.drawLine(56, (float) (12.5 * dline), screenWidth - 15, (float) (12.5 * dline), gBorderPaint);

            canvas.drawLine(56, (float) (14.5 * dline), screenWidth - 15, (float) (14.5 * dline), gBorderPaint);
            canvas.drawLine(56, (float) (16.5 * dline), screenWidth - 15, (float) (16.5 * dline), gBorderPaint);
            canvas.drawLine(56, (float) (18.5 * dline), screenWidth - 15, (float) (18.5 * dline), gBorderPaint);
        }

        public void setMChartData(List<PhysicalSignMeasure> physicalSignMeasureList) {

            Log.e(TAG, physicalSignMeasureList.size() + "");
            /**
             * physicalSignMeasureList是用户的身体体征数据
             * hStartY是高压列表
             * lStartY是低压列表
             * testTime是测试时间
             */
            hStartY.clear();
            lStartY.clear();
            heartRate.clear();
            testTime.clear();

            // The scroll offset is reset so each new data set starts at its first column.
            subViewX = 0;
            // A record lacking any of these fields is skipped, so the i-th entries of all lists
            // come from the same record.
            for (int i = 0; i < physicalSignMeasureList.size(); i++) {
                PhysicalSignMeasure p = physicalSignMeasureList.get(i);
                if (p.getHighPressure() == null || p.getLowTension() == null || p.getHeartRate() == null) {
                    continue;
                }
                if (physicalSignMeasureList.get(i).getHighPressure() != null) {
                    hStartY.add(Float.parseFloat(physicalSignMeasureList.get(i).getHighPressure()));
                }
                if (physicalSignMeasureList.get(i).getLowTension() != null) {
                    lStartY.add(Float.parseFloat(physicalSignMeasureList.get(i).getLowTension()));
                }
                if (physicalSignMeasureList.get(i).getHeartRate() != null) {
                    heartRate.add(physicalSignMeasureList.get(i).getHeartRate());
                }
                // A reading is formatted with the HH:mm formatter, so format must already be set
                // by initData before this runs.
                if (!"".equals(physicalSignMeasureList.get(i).getCheckTime())) {
                    testTime.add(format.format(new Date(physicalSignMeasureList.get(i).getCheckTime())));
                }
            }
            Log.e(TAG, hStartY.toString());
            Log.e(TAG, lStartY.toString());
            Log.e(TAG, heartRate.toString());
            Log.e(TAG, testTime.toString());
            // Requests a redraw with the new lists.
            invalidate();
        }
    }

    /**
     * Title action that opens a small popup listing the four ranges. The popup is built on the
     * first click and kept in the activity field pop, so later instances of this listener reuse
     * it.
     */
    public class onFilterClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // 添加要显示的pop
            if (pop == null) {
                // The menu content and its four listeners are created only once; later clicks only
                // show the existing popup.
                View view = View.inflate(LineChartActivity.this, R.layout.item_filter_menu, null);
                TextView three_day = (TextView) view.findViewById(R.id.three_day);
                TextView seven_day = (TextView) view.findViewById(R.id.seven_day);
                TextView fifteen_day = (TextView) view.findViewById(R.id.fifteen_day);
                TextView thirty_day = (TextView) view.findViewById(R.id.thirty_day);

//                三天
                three_day.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Choosing a range shows the range button row, hides the month and day
                        // picker and marks the matching range button.
                        initPhysicalData(3);
                        getDaylist.setVisibility(View.VISIBLE);
                        toRestroyDayList();
                        getThreeDay.setSelected(true);
                        month_day_list.setVisibility(View.INVISIBLE);
                        // While a range is active the title action becomes reset.
                        titleUtils.setupRightText("重置", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Reset sets the range back to 0, brings back the picker and
                                // restores the filter action.
                                getDays = 0;
                                initPhysicalData(getDays);
                                getDaylist.setVisibility(View.INVISIBLE);
                                month_day_list.setVisibility(View.VISIBLE);
                                titleUtils.setupRightText("筛选", new onFilterClickListener());
                            }
                        });
                        // pop is already assigned when this listener runs, since it can only be
                        // clicked after the popup exists.
                        pop.dismiss();
                    }
                });
//                七天
                seven_day.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        initPhysicalData(7);
                        getDaylist.setVisibility(View.VISIBLE);
                        month_day_list.setVisibility(View.INVISIBLE);
                        toRestroyDayList();
                        getSevenDay.setSelected(true);
                        titleUtils.setupRightText("重置", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getDays = 0;
                                initPhysicalData(getDays);
                                getDaylist.setVisibility(View.INVISIBLE);
                                month_day_list.setVisibility(View.VISIBLE);

                                titleUtils.setupRightText("筛选", new onFilterClickListener());
                            }
                        });
                        pop.dismiss();
                    }
                });
//                十五天
                fifteen_day.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initPhysicalData(15);
                        getDaylist.setVisibility(View.VISIBLE);
                        month_day_list.setVisibility(View.INVISIBLE);
                        toRestroyDayList();
                        getFifthDay.setSelected(true);
                        titleUtils.setupRightText("重置", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getDays = 0;
                                initPhysicalData(getDays);
                                getDaylist.setVisibility(View.INVISIBLE);
                                month_day_list.setVisibility(View.VISIBLE);

                                titleUtils.setupRightText("筛选", new onFilterClickListener());
                            }
                        });
                        pop.dismiss();
                    }
                });
//                三十天
                thirty_day.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initPhysicalData(30);
                        getDaylist.setVisibility(View.VISIBLE);
                        month_day_list.setVisibility(View.INVISIBLE);
                        toRestroyDayList();
                        getThirtyDay.setSelected(true);
                        titleUtils.setupRightText("重置", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getDays = 0;
                                initPhysicalData(getDays);
                                getDaylist.setVisibility(View.INVISIBLE);
                                month_day_list.setVisibility(View.VISIBLE);

                                titleUtils.setupRightText("筛选", new onFilterClickListener());//天数选择的点击接口
                            }
                        });
                        pop.dismiss();
                    }
                });

                // The width is 70 dp converted to pixels and the height wraps the content; the
                // final true makes the popup focusable.
                pop = new PopupWindow(view, PixelsUtil.convertDipToPx(LineChartActivity.this, 70), ViewGroup.LayoutParams.WRAP_CONTENT, true);


            }
            // Touch settings are applied on every show, including the first.
            pop.setTouchable(true);
            pop.setOutsideTouchable(true); // 触摸泡泡外，泡泡消失。
            // PopupWindow relies on a background drawable for outside-touch dismissal on older
            // platform versions; an empty BitmapDrawable supplies one without drawing anything.
            pop.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            // Shown below the title action, shifted 70 px left; this offset is in raw pixels,
            // unlike the width.
            pop.showAsDropDown(v, -70, 0);

        }
    }


}
