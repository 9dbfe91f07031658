/*
 * Shows a day's blood-pressure and heart-rate readings as a horizontally scrollable line chart,
 * with a year, month and day picker above it and a random health tip. onViewCreated reads the
 * screen width, finds the views, builds the paints and calls initData, which builds the month and
 * day strips for the fields y, m and d. If a session string is stored, it also asks the bean
 * service for the readings in that day's window. The response either keeps a placeholder or feeds
 * the list to the inner MChart view, which draws the grid, lines, coloured dots, times and heart
 * rates. Layout sizes (dGrid from the screen width, dline and bgHeight from the chart's height)
 * are shared fields that MChart reads when it draws, so they must be set before it renders.
 */
package com.mitano.ehealth.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mitano.ehealth.R;
import com.mitano.ehealth.activity.LoginActivity;
import com.mitano.ehealth.activity.RecordActivity;
import com.mitano.ehealth.base.BaseApplication;
import com.mitano.ehealth.base.BaseFragment;
import com.mitano.ehealth.bean.PhysicalSignMeasure;
import com.mitano.ehealth.modelservice.BeanService;
import com.mitano.ehealth.modelservice.bean.GetPhysicalList;
import com.mitano.ehealth.modelservice.commitBean.QueryPhysicalList;
import com.mitano.ehealth.utils.SPUtils;
import com.mitano.ehealth.utils.TitleUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import okhttp3.Call;

/**
 * Description : 历史记录记录页面
 */
public class NewRecordFragment extends BaseFragment implements View.OnClickListener {

    //历史记录的数据
    private List<PhysicalSignMeasure> pList = new ArrayList<>();
    private TitleUtils titleUtils;
    private PopupWindow pop;
    private static final String TAG = "LineChartActivity";
    private LinearLayout getDaylist;
    private TextView tv_record;
    private RelativeLayout rl_no_data;
    /**
     * Dot paints for the high-pressure series, filled in initPaints with a fixed seven-colour
     * sequence; dot i uses entry i % 7, whatever its value.
     */
    private List<Paint> hPaint = new ArrayList<>();
    /**
     * Same as hPaint, but for the low-pressure series and with its own colour order.
     */
    private List<Paint> lPaint = new ArrayList<>();

    private TextPaint gTextPaint;
    private TextPaint sgTextPaint;
    private Paint gBorderPaint;
    private Paint gLBorderPaint;

    private Paint paint;
    private Paint wPaint;
    private Paint gPointPaint;
    private Paint oPointPaint;
    private Paint rPointPaint;
    private TextPaint bHrPaint;

    private int screenWidth;
    private RelativeLayout nochart;

    /**
     * Width in px of one chart column: (screenWidth - 55 - 15) / 6, so six columns fill the space
     * between the 55 px left axis strip and the 15 px right margin; e.g. 1080 px gives 1010 / 6 =
     * 168.
     */
    private int dGrid;//横向格子的宽度

    private LinearLayout chart;
    private MChart mChart;

    /**
     * Set once, from the chart container's laid-out height; it stays 0 until the first global
     * layout pass.
     */
    private int bgHeight;
    /**
     * Vertical unit, bgHeight / 25, for every y position in MChart; e.g. a 1000 px chart gives 40.
     */
    private int dline;//纵向grid的height

    /**
     * Time-of-day formatter created in initData; setMChartData uses it to label each reading, so
     * initData must run before any data arrives.
     */
    private SimpleDateFormat format;

    private TextView health_advance;
    /**
     * Health tips; one is picked at random and shown in health_advance when the view is built and
     * on each day tap.
     */
    private String[] advance = {"有规律的活动有助于身体健康，每周散步四到五次，每次30到40分钟，对身体非常有益。"
            , "适度的运动能加强降压效果，心胸开朗，保持乐观、稳定、平和的情绪有助于血压的稳定。",
            "香烟中的尼古丁可使血压升高，也会影响降压药的效果，因此，无高血压的人戒烟可预防高血压的发生，有高血压的人更应戒烟。",
            "世卫组织建议每人每日食盐量不超过6克，限盐首先要减少烹调用盐，少食咸菜及盐腌食品。",
            "研究发现，运动降压通常需要持续4周左右才能生效，且当运动停止2周或更长时间之后，血压又会逐渐回升。",
            "有高血压家族史、超重或肥胖、习惯高盐饮食以及缺乏体力活动者是高血压的易患人群，应定期测量血压。",
            "高血压患者在饮食上应遵守低盐、低脂、低热量的原则，并注意饮食结构的合理搭配。",
            "吸烟会导致高血压，研究证明，吸一支烟后心率每分钟增加5-20次/分，收缩压增加10-25mmhg。",
            "良好的生活习惯可以有效控制血压，大量饮酒，尤其是烈性酒，会引发血压升高。",
            "定期的血压监测，可以及时发现无症状高血压的存在，可及早进行药物和行为干预，从而降低心脑血管意外的发生率。"
    };
    private Random random = new Random();

    /**
     * 在这里实现Fragment视图加载
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.activity_linechart, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding is released in onDestroy.
        ButterKnife.bind(this, view);
        // Must run first, because dGrid feeds MChart's x offsets and the drawing code.
        getWindowWith();

        // initView must precede initData: initData replaces the children of chart and fills
        // ll_month and ll_day, all of which initView looks up.
        initView(view);
        initPaints();
        initData();

        // Without a stored session, the placeholder that initData put in chart is replaced by the
        // no-data view.
        if (TextUtils.isEmpty(SPUtils.getString("session", ""))) {
            showView();
        }
    }

    /**
     * 用户账号或者session为null
     */
    public void showView() {
        // The same inflated rl_no_data is reused each time; the container is cleared first so it
        // never holds more than one child.
        chart.removeAllViews();
        chart.addView(rl_no_data, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * 隐藏缺省视图
     */
    public void closeView() {
        // Reruns the whole setup: shows the chart placeholder, fetches data if a session exists,
        // and rebuilds the month and day strips with the current selection.
        initData();
    }


    private void initView(View view) {
        //随机提示信息
        health_advance = (TextView) view.findViewById(R.id.health_advance);
        // nextInt(advance.length) gives an index from 0 to length - 1; the four leading spaces
        // indent the tip.
        health_advance.setText("    " + advance[random.nextInt(advance.length)]);

        //跳转到测量页
        getDaylist = (LinearLayout) view.findViewById(R.id.getDaylist);
        tv_record = (TextView) view.findViewById(R.id.fragment_line_chart_record_tv);
        //3到7的查询
        getThreeDay = (TextView) view.findViewById(R.id.getThreeDay);
        getSevenDay = (TextView) view.findViewById(R.id.getSevenDay);
        getFifthDay = (TextView) view.findViewById(R.id.getFifthDay);
        getThirtyDay = (TextView) view.findViewById(R.id.getThirtyDay);

        // These five views share the fragment's onClick, which dispatches on the view id.
        getThreeDay.setOnClickListener(this);
        getSevenDay.setOnClickListener(this);
        getFifthDay.setOnClickListener(this);
        getThirtyDay.setOnClickListener(this);
        tv_record.setOnClickListener(this);


        month_day_list = (LinearLayout) view.findViewById(R.id.month_day_list);

        chart = (LinearLayout) view.findViewById(R.id.chart);

        // The chart's height is unknown until layout, so a one-shot layout listener reads it and
        // then removes itself, avoiding a recompute on every later layout.
        ViewTreeObserver vto2 = chart.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                chart.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                Log.e(TAG, "ll.getHeight()" + chart.getHeight());
                bgHeight = chart.getHeight();
                // Integer division: a height of 1012 gives 40, so the 25 units can fall a few px
                // short of the container.
                dline = bgHeight / 25;
            }
        });

        final TextView year = (TextView) view.findViewById(R.id.year);

        // Starts the selection at today; m is Calendar's zero-based month (0 = January), which
        // matches the child index in ll_month and in dayList.
        Calendar calenda = Calendar.getInstance();
        y = calenda.get(Calendar.YEAR);
        m = calenda.get(Calendar.MONTH);
        d = calenda.get(Calendar.DAY_OF_MONTH);
        year.setText(y + "");

        TextView before = (TextView) view.findViewById(R.id.before);
        before.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changing the year only rebuilds the day strip, because February's length and the
                // weekday names depend on y; no data is fetched until a day is tapped.
                y--;
                Log.e(TAG, "点击的《 现在的日期" + "year " + y + "month " + m + "day " + d);

                year.setText(y + "");
                initDayData();
            }
        });
        TextView later = (TextView) view.findViewById(R.id.later);
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                y++;
                Log.e(TAG, "点击的》 现在的日期" + "year " + y + "month " + m + "day " + d);
                year.setText(y + "");
                initDayData();
            }
        });


        ll_month = (LinearLayout) view.findViewById(R.id.ll_month);
        ll_day = (LinearLayout) view.findViewById(R.id.ll_day);
        // Both fallback layouts are inflated once and swapped into chart as needed.
        nochart = (RelativeLayout) View.inflate(getActivity(), R.layout.default_linechart, null);
        rl_no_data = (RelativeLayout) View.inflate(getActivity(), R.layout.default_no_data, null);
    }

    /**
     * Selected year, zero-based month and day of month; the month and day click handlers write
     * them, and initPhysicalData builds its query window from them.
     */
    private int y;
    private int m;
    private int d;
    private LinearLayout month_day_list;
    private LinearLayout ll_month;
    private LinearLayout ll_day;
    /**
     * Month lengths for year y, indexed by the zero-based month m.
     */
    private ArrayList<Integer> dayList;

    private TextView getThreeDay;
    private TextView getSevenDay;
    private TextView getFifthDay;
    private TextView getThirtyDay;

    private Paint yPointPaint;

    /**
     * 初始化画笔，设置画笔
     */
    private void initPaints() {
        //gTextPaint
        gTextPaint = new TextPaint();
        // Center alignment makes the x passed to drawText the middle of each label, so labels line
        // up under their points.
        gTextPaint.setTextAlign(Paint.Align.CENTER);
        gTextPaint.setTextSize(20.0f);
        gTextPaint.setAntiAlias(true);
        gTextPaint.setStyle(Paint.Style.STROKE);
        gTextPaint.setColor(getResources().getColor(R.color.black1));

        //sgTextPaint
        sgTextPaint = new TextPaint();
        sgTextPaint.setTextAlign(Paint.Align.CENTER);
        sgTextPaint.setTextSize(17.0f);
        sgTextPaint.setAntiAlias(true);
        sgTextPaint.setStyle(Paint.Style.STROKE);
        sgTextPaint.setColor(getResources().getColor(R.color.black1));

        //wPaint
        wPaint = new Paint();
        wPaint.setAntiAlias(true);
        wPaint.setStyle(Paint.Style.FILL);
        // Opaque white is used to paint over scrolled content beneath the axis strip and the right
        // margin.
        wPaint.setColor(0xffffffff);


        //gBorderPaint
        gBorderPaint = new Paint();
        gBorderPaint.setAntiAlias(true);
        gBorderPaint.setStyle(Paint.Style.STROKE);
        gBorderPaint.setColor(getResources().getColor(R.color.grid_border));


        //gLBorderPaint
        gLBorderPaint = new Paint();
        gLBorderPaint.setAntiAlias(true);
        gLBorderPaint.setStyle(Paint.Style.FILL);
        gLBorderPaint.setColor(getResources().getColor(R.color.line_color));

        //paint
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getResources().getColor(R.color.blue_main_color));
        paint.setStrokeWidth(2);


        //绿色的点
        gPointPaint = new Paint();
        gPointPaint.setAntiAlias(true);
        gPointPaint.setStyle(Paint.Style.FILL);
        gPointPaint.setColor(getResources().getColor(R.color.green_point));

        //橙色的点
        oPointPaint = new Paint();
        oPointPaint.setAntiAlias(true);
        oPointPaint.setStyle(Paint.Style.FILL);
        oPointPaint.setColor(getResources().getColor(R.color.orange_point));

        //红色的点
        rPointPaint = new Paint();
        rPointPaint.setAntiAlias(true);
        rPointPaint.setStyle(Paint.Style.FILL);
        rPointPaint.setColor(getResources().getColor(R.color.red_point));

        //黄色的点
        yPointPaint = new Paint();
        yPointPaint.setAntiAlias(true);
        yPointPaint.setStyle(Paint.Style.FILL);
        yPointPaint.setColor(getResources().getColor(R.color.yellow_point));

        //bHrPaint
        bHrPaint = new TextPaint();
        bHrPaint.setTextAlign(Paint.Align.CENTER);
        bHrPaint.setTextSize(26.0f);
        bHrPaint.setAntiAlias(true);
        bHrPaint.setStyle(Paint.Style.STROKE);
        bHrPaint.setColor(getResources().getColor(R.color.blue_main_color));

        // The repeated gPointPaint makes green every other colour in the seven-step cycle.
        hPaint.add(gPointPaint);
        hPaint.add(yPointPaint);
        hPaint.add(gPointPaint);
        hPaint.add(oPointPaint);
        hPaint.add(gPointPaint);
        hPaint.add(oPointPaint);
        hPaint.add(rPointPaint);

        // lPaint has a different colour order from hPaint, so dots at the same index in the two
        // series may differ in colour.
        lPaint.add(gPointPaint);
        lPaint.add(oPointPaint);
        lPaint.add(gPointPaint);
        lPaint.add(rPointPaint);
        lPaint.add(gPointPaint);
        lPaint.add(yPointPaint);
        lPaint.add(oPointPaint);
    }

    private void getWindowWith() {
        // widthPixels is in raw pixels, so every fixed offset in this file (55, 15, 57, 66) is
        // also in px and not in dp.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        // With a 720 px screen: (720 - 70) / 6 = 108.
        dGrid = (screenWidth - 55 - 15) / 6;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        format = new SimpleDateFormat("HH:mm");
        chart.removeAllViews();
        // The placeholder shows until a non-empty response replaces it.
        chart.addView(nochart, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (!TextUtils.isEmpty(SPUtils.getString("session", ""))) {
            // Passes the getDays field, which starts at 0, meaning the selected day only.
            initPhysicalData(getDays);
        }
        initMonthData();
        // Marks the month item at index m as selected; this works because the strip always has
        // twelve children.
        ll_month.getChildAt(m).findViewById(R.id.month).setSelected(true);
        initDayData();
        // Clamps the day to the month's length, e.g. d = 31 with m = 1 in a non-leap year becomes
        // 28, so the child lookup below stays in range.
        d = Math.min(d, ll_day.getChildCount());
        // Children are zero-based, hence d - 1; the selected day gets white text, and toRestoreDay
        // turns it back to black.
        ll_day.getChildAt(d - 1).setSelected(true);
        ((TextView) ll_day.getChildAt(d - 1).findViewById(R.id.day)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) ll_day.getChildAt(d - 1).findViewById(R.id.week)).setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * 加载  天  数据
     */
    public void initPhysicalData(final int getDays) {
        chart.removeAllViews();
        // The chart shows the placeholder while the request is in flight.
        chart.addView(nochart, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        QueryPhysicalList qpl = new QueryPhysicalList();
        qpl.setSession(SPUtils.getString("session", ""));
        Log.e(TAG, "year " + y + "month " + m + "day " + d);

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

        //起始时间为所选当天
        CalendarDay c = CalendarDay.from(y, m, d);
        // Query window in epoch millis: end = start + 86,400,000 (24 h), so a single day is
        // covered when getDays is 0.
        long startTime = c.getCalendar().getTimeInMillis();
        long endTime = c.getCalendar().getTimeInMillis() + 24 * 60 * 60 * 1000;

        //如果起始时间为  三，五，七天，一月前的同一天
        if (getDays != 0) {
            Calendar calander = c.getCalendar();
            calander.add(Calendar.DAY_OF_MONTH, -getDays);
            startTime = calander.getTimeInMillis();
        }
        qpl.setStartTime(startTime);
        qpl.setEndTime(endTime);


        // Asynchronous request; the callback later replaces the chart content, and on error
        // nothing changes, so the placeholder stays.
        BaseApplication.serviceFactory.getBeanService().getHistoryHTNAndHRMeasurement(qpl, new BeanService.GetPhysicalListCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(GetPhysicalList response) {
                // An empty list keeps the placeholder; otherwise chart is cleared and the chart
                // view is added with the new data.
                if (response.getPhysicalSignMeasureList().size() == 0) {
                    Log.e(TAG, "getPhysicalSignMeasureList" + response.getPhysicalSignMeasureList());
                    chart.removeAllViews();
                    chart.addView(nochart, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                } else {
                    Log.e(TAG, "response  " + response.toString());
                    chart.removeAllViews();
                    drawChart(response.getPhysicalSignMeasureList(), getDays);
                }
            }
        });
    }

    /**
     * 绘制视图
     *
     * @param physicalSignMeasureList
     * @param getDays
     */
    public void drawChart(List<com.mitano.ehealth.modelservice.bean.PhysicalSignMeasure> physicalSignMeasureList, int getDays) {
        // A single MChart is created lazily and reused; each response replaces its data instead of
        // making a new view.
        if (mChart == null) {
            mChart = new MChart(getActivity());
            Log.e(TAG, "新建了一个mChart");
        }
        //赋值
        mChart.setMChartData(physicalSignMeasureList);
        //绘制
        chart.addView(mChart);
    }

    public void showlogin() {
    }

    private void initMonthData() {
        // Rebuilt from scratch each time, so the old click listeners are discarded.
        ll_month.removeAllViews();

        for (int i = 0; i < 12; i++) {
            // The loop index is copied into a final local so the click listener captures this
            // month's index.
            final int temp = i;
            final View view = View.inflate(getActivity(), R.layout.item_linechart, null);
            final TextView month = (TextView) view.findViewById(R.id.month);

            month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears every month highlight, selects the tapped one, stores its index in m
                    // and rebuilds the day strip; no data is fetched here.
                    toRestore();
                    v.setSelected(true);
                    m = temp;
                    Log.e(TAG, "点击 月 现在的日期" + "year " + y + "month " + m + "day " + d);
                    initDayData();
                }
            });
            // Labels are one-based while m stays zero-based.
            month.setText((i + 1) + "月");
            month.setPadding(0, 4, 0, 4);
            ll_month.addView(view);
        }
    }

    private void initDayData() {
        ll_day.removeAllViews();

        dayList = new ArrayList<>();
        boolean iLeapYear = false;
        // Gregorian leap rule: 2024 and 2000 are leap years, 1900 is not.
        if ((y % 4 == 0 && y % 100 != 0) || y % 400 == 0) {
            iLeapYear = true;//闰年
        }
        final ArrayList<String> dList = new ArrayList<>();
        ArrayList<String> wList = new ArrayList<>();
        // Index 0 to 11 holds the January-to-December lengths; index 1 depends on the leap check.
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

        // One entry per day of month m, with its weekday label computed for year y.
        for (int i = 1; i <= dayList.get(m); i++) {
            dList.add(i + "");
            String temp = "";
            CalendarDay c = CalendarDay.from(this.y, m, i);
            // java.util.Calendar numbers weekdays from 1 (Sunday) to 7 (Saturday), which gives the
            // mapping below.
            int w = c.getCalendar().get(Calendar.DAY_OF_WEEK);
            switch (w) {
                case 1:
                    temp = "周日";
                    break;
                case 2:
                    temp = "周一";
                    break;
                case 3:
                    temp = "周二";
                    break;
                case 4:
                    temp = "周三";
                    break;
                case 5:
                    temp = "周四";
                    break;
                case 6:
                    temp = "周五";
                    break;
                case 7:
                    temp = "周六";
                    break;
            }
            wList.add(temp);
        }

        for (int i = 0; i < dList.size(); i++) {
            final int temp = i;
            // The list index is captured as temp, so each item knows which day label it shows.
            final LinearLayout view=  (LinearLayout) View.inflate(getActivity(), R.layout.item_line_day, null);
            final TextView day = (TextView) view.findViewById(R.id.day);
            final TextView week = (TextView) view.findViewById(R.id.week);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resets all days to unselected with black text before highlighting the tapped
                    // one.
                    toRestoreDay();
                    v.setSelected(true);

                    Log.e(TAG, "修改提示" + advance[random.nextInt(advance.length)]);

                    // The tip shown comes from a fresh random pick, separate from the logged one.
                    health_advance.setText("    " + advance[random.nextInt(advance.length)]);


                    day.setTextColor(getResources().getColor(R.color.white));
                    week.setTextColor(getResources().getColor(R.color.white));
                    // Read back from the label, so d = temp + 1.
                    d = Integer.parseInt(dList.get(temp));
                    Log.e(TAG, "点击 日 现在的日期" + "year " + y + "month " + m + "day " + d);

                    // A day tap always queries just that day.
                    initPhysicalData(0);
                }
            });

            day.setText(dList.get(i));
            week.setText(wList.get(i));
            ll_day.addView(view);
        }
    }

    private void toRestoreDay() {
        // Undoes the highlight that a day tap or initData applies: unselected state and black day
        // and weekday text on every item.
        for (int i = 0; i < ll_day.getChildCount(); i++) {
            ll_day.getChildAt(i).setSelected(false);
            ((TextView) ll_day.getChildAt(i).findViewById(R.id.day)).setTextColor(getResources().getColor(R.color.black));
            ((TextView) ll_day.getChildAt(i).findViewById(R.id.week)).setTextColor(getResources().getColor(R.color.black));
        }
    }

    private void toRestore() {
        // Clears the selected state of every month label so that only one is highlighted after a
        // tap.
        for (int i = 0; i < ll_month.getChildCount(); i++) {
            ll_month.getChildAt(i).findViewById(R.id.month).setSelected(false);
        }
    }

    /**
     * Number of extra days before the selected day to include in the query; 0 means the selected
     * day only.
     */
    private int getDays = 0;


    //判断用户时候登陆
    private boolean is_need_login = false;

    /**
     * 可左右滑动的血压、心率折线图
     */
    private class MChart extends View {

        /**
         * Last x seen in a MOVE event, in view coordinates.
         */
        private int moveX;
        //    按下  获取当前X，Y轴相对于左上角坐标，由点击位置决定
        private int startX;
        private int startY;
        /**
         * High-pressure values as floats; the entry at index i is drawn in column i.
         */
        private List<Float> hStartY = new ArrayList<>();
        /**
         * Low-pressure values, parallel to hStartY.
         */
        private List<Float> lStartY = new ArrayList<>();
        /**
         * Heart rates as the raw strings, parsed when drawn.
         */
        private List<String> heartRate = new ArrayList<>();
        /**
         * Measurement times formatted as HH:mm, drawn under each column.
         */
        private List<String> testTime = new ArrayList<>();
        private List<com.mitano.ehealth.modelservice.bean.PhysicalSignMeasure> vList = new ArrayList<>();
        //    滑动中的变化值，刷新界面重绘前更新
        private int subViewX = 0, subViewY = 0, dix = 0, sX = dGrid / 2 + 66;


        public MChart(Context context) {
            super(context);
        }


        public MChart(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public MChart(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        /**
         * 触摸事件监听，按下记录起点，滑动时平移图表
         *
         * @param event 触摸事件属性和信息
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            Log.e("chart", "onTouchEvent action = " + event.getAction());
            // DOWN stores x; each MOVE adds the step since the previous event to subViewX and
            // redraws. E.g. DOWN at 300, MOVE to 280 shifts the chart 20 px left, and a later MOVE
            // to 250 shifts it 30 px more.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startX = (int) event.getX();
                    Log.e("chart", " ACTION_DOWN x = " + event.getX() + ", y = " + event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveX = (int) event.getX();
                    dix = moveX - startX;
                    subViewX += dix;
                    startX = moveX;
                    Log.e("chart", " ACTION_MOVE x = " + event.getX() + ", y = " + event.getY() + ", dix = " + dix);
                    invalidate();
                    break;
            }
            // Returns true only when there are more than six high-pressure points; otherwise DOWN
            // is not consumed and Android sends no further MOVE events, so scrolling works only
            // when data overflows the six visible columns.
            return hStartY.size() > 6;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Order matters: the grid goes at the back, then lines and dots, then the white axis
            // strips and labels on top, which hide any data scrolled under them.
            drawGrid(canvas);
            drawSubView(canvas);
            drawXYreferener(canvas);

        }

        private void drawSubView(Canvas canvas) {
            // Draws a segment between each pair of consecutive points; a list with 0 or 1 points
            // draws none. The value v maps to y = (200 - v) * 19.5 * dline / 200 + 0.5 * dline,
            // clamped to [0.5 dline, 20 dline]. E.g. dline 40 and v 120 gives 80 * 780 / 200 + 20
            // = 332.
            for (int i = 0; i < hStartY.size() - 1; i++) {
                float temp = (float) (subViewY + (200.0f - hStartY.get(i)) * (19.5 * dline) / 200 + 0.5 * dline);
                if (temp < 0.5f * dline) {
                    temp = 0.5f * dline;
                } else if (temp > 20 * dline) {
                    temp = 20 * dline;
                }
                float temp1 = (float) (subViewY + (200.0f - hStartY.get(i + 1)) * (19.5 * dline) / 200 + 0.5 * dline);
                if (temp1 < 0.5f * dline) {
                    temp1 = 0.5f * dline;
                } else if (temp1 > 20 * dline) {
                    temp1 = 20 * dline;
                }
                //画线
                canvas.drawLine(subViewX + i * dGrid + sX, temp,
                        subViewX + (i + 1) * dGrid + sX, temp1, paint);
            }

            // The low-pressure line uses the same mapping and the same blue paint as the
            // high-pressure one.
            for (int i = 0; i < lStartY.size() - 1; i++) {
                float temp = (float) (subViewY + (200.0f - lStartY.get(i)) * (19.5 * dline) / 200 + 0.5 * dline);
                if (temp < 0.5f * dline) {
                    temp = 0.5f * dline;
                } else if (temp > 20 * dline) {
                    temp = 20 * dline;
                }
                float temp1 = (float) (subViewY + (200.0f - lStartY.get(i + 1)) * (19.5 * dline) / 200 + 0.5 * dline);
                if (temp1 < 0.5f * dline) {
                    temp1 = 0.5f * dline;
                } else if (temp1 > 20 * dline) {
                    temp1 = 20 * dline;
                }
                //画线
                canvas.drawLine(subViewX + i * dGrid + sX, temp,
                        subViewX + (i + 1) * dGrid + sX, temp1, paint);
            }

            // Dots are drawn after both lines so they sit on top of them.
            for (int i = 0; i < hStartY.size(); i++) {
                float temp = (float) (subViewY + (200.0f - hStartY.get(i)) * (19.5 * dline) / 200 + 0.5 * dline);
                if (temp < 0.5f * dline) {
                    temp = 0.5f * dline;
                } else if (temp > 20 * dline) {
                    temp = 20 * dline;
                }
                drawArc(canvas, subViewX + i * dGrid + sX, temp, hPaint.get(i % 7));
                Log.e(TAG, "高压点 " + (float) (subViewY + (200.0f - hStartY.get(i)) * (19.5 * dline) / 4 + 0.5 * dline));
            }

            for (int i = 0; i < lStartY.size(); i++) {
                float temp = (float) (subViewY + (200.0f - lStartY.get(i)) * (19.5 * dline) / 200 + 0.5 * dline);
                if (temp < 0.5f * dline) {
                    temp = 0.5f * dline;
                } else if (temp > 20 * dline) {
                    temp = 20 * dline;
                }
                drawArc(canvas, subViewX + i * dGrid + sX, temp, lPaint.get(i % 7));
            }

            // Times go at 21.5 dline, below the chart's bottom border at 20 dline, shifted 5 px
            // left of the point.
            for (int i = 0; i < testTime.size(); i++) {
                canvas.drawText(testTime.get(i), subViewX + i * dGrid + sX - 5, 21.5f * dline, gTextPaint);
            }

            for (int i = 0; i < heartRate.size(); i++) {
                // The heart rate is parsed as a float and truncated for display, e.g. "72.6" shows
                // 72, on a row at 24 dline.
                canvas.drawText((int) Float.parseFloat(heartRate.get(i)) + "", subViewX + i * dGrid + sX - 5, 24 * dline, bHrPaint);

            }
        }

        private void drawArc(Canvas canvas, float startX, float startY, Paint paint) {
            float tRadius = 7;
            // A full 0-to-360 sweep with a fill paint gives a solid disc of radius 7 px centred on
            // the point.
            canvas.drawArc(new RectF(startX - tRadius, startY - tRadius,
                    startX + tRadius, startY + tRadius), 0, 360, false, paint);
        }

        private void drawXYreferener(Canvas canvas) {
            //Y轴
            canvas.drawRect(0, 0, 55, bgHeight, wPaint);
            canvas.drawRect(screenWidth - 15 + 1, 0, screenWidth, bgHeight, wPaint);
            //Y轴坐标
            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.red_heart);
            bm = Bitmap.createScaledBitmap(bm, 18, 16, true);
            canvas.drawBitmap(bm, null, new RectF(3, dline * 23, 21, dline * 23 + 16), null);
            canvas.drawText("心率", 40, dline * 23 + 13, sgTextPaint);
            // Separator between the chart area and the time and heart-rate rows.
            canvas.drawLine(0, dline * 22, screenWidth, dline * 22, gLBorderPaint);

            Log.e(TAG, "dline" + dline);
            // Axis labels from 200 down to 20, every 2 dline and centred at x = dline + 10; they
            // do not scroll.
            canvas.drawText("200", dline + 10, dline, gTextPaint);
            canvas.drawText("180", dline + 10, dline * 3, gTextPaint);
            canvas.drawText("160", dline + 10, dline * 5, gTextPaint);
            canvas.drawText("140", dline + 10, dline * 7, gTextPaint);
            canvas.drawText("120", dline + 10, dline * 9, gTextPaint);
            canvas.drawText("100", dline + 10, dline * 11, gTextPaint);
            canvas.drawText("80", dline + 10, dline * 13, gTextPaint);
            canvas.drawText("60", dline + 10, dline * 15, gTextPaint);
            canvas.drawText("40", dline + 10, dline * 17, gTextPaint);
            canvas.drawText("20", dline + 10, dline * 19, gTextPaint);
            Log.e(TAG, "screenWidth " + screenWidth);
            //X轴
            canvas.drawLine(56, (float) (dline * 0.5), 56, dline * 20, gBorderPaint);
            canvas.drawLine(56, (float) (dline * 0.5), screenWidth - 15, (float) (dline * 0.5), gBorderPaint);
            canvas.drawLine(screenWidth - 15, (float) (dline * 0.5), screenWidth - 15, dline * 20, gBorderPaint);
            canvas.drawLine(15 + 1, dline * 20, screenWidth - 15, dline * 20, gLBorderPaint);

        }

        private void drawGrid(Canvas canvas) {
            // Draws at least six columns even with few readings, otherwise one per reading. Column
            // i spans 57 + i * dGrid to 57 + (i + 1) * dGrid and scrolls with subViewX; odd
            // columns are shaded to form stripes. With dGrid 168, column 0 spans 57 to 225 and its
            // point sits at 150.
            if (testTime.size() < 6) {
                for (int i = 0; i < 6; i++) {
                    if (i % 2 == 1) {
                        canvas.drawRect(subViewX + 57 + i * dGrid, 1 + (float) (0.5 * dline),
                                subViewX + 57 + (i + 1) * dGrid, dline * 20 - 1, gLBorderPaint);
                    }
                    canvas.drawLine(subViewX + 57 + (i + 1) * dGrid, 1 + (float) (0.5 * dline),
                            subViewX + 57 + (i + 1) * dGrid, dline * 20 - 1, gBorderPaint);


                }
            } else {
                for (int i = 0; i < testTime.size(); i++) {
                    if (i % 2 == 1) {
                        canvas.drawRect(subViewX + 57 + i * dGrid, 1 + (float) (0.5 * dline),
                                subViewX + 57 + (i + 1) * dGrid, dline * 20 - 1, gLBorderPaint);
                    }
                    canvas.drawLine(subViewX + 57 + (i + 1) * dGrid, 1 + (float) (0.5 * dline),
                            subViewX + 57 + (i + 1) * dGrid, dline * 20 - 1, gBorderPaint);
                }
            }

            //横屏grid
            canvas.drawLine(56, (float) (dline * 2.5), screenWidth - 15, (float) (dline * 2.5), gBorderPaint);
            canvas.drawLine(56, (float) (dline * 4.5), screenWidth - 15, (float) (dline * 4.5), gBorderPaint);
            canvas.drawLine(56, (float) (dline * 6.5), screenWidth - 15, (float) (dline * 6.5), gBorderPaint);
            canvas.drawLine(56, (float) (dline * 8.5), screenWidth - 15, (float) (dline * 8.5), gBorderPaint);
            canvas.drawLine(56, (float) (dline * 10.5), screenWidth - 15, (float) (dline * 10.5), gBorderPaint);
            canvas.drawLine(56, (float) (dline * 12.5), screenWidth - 15, (float) (dline * 12.5), gBorderPaint);
            canvas.drawLine(56, (float) (dline * 14.5), screenWidth - 15, (float) (dline * 14.5), gBorderPaint);
            canvas.drawLine(56, (float) (dline * 16.5), screenWidth - 15, (float) (dline * 16.5), gBorderPaint);
            canvas.drawLine(56, (float) (dline * 18.5), screenWidth - 15, (float) (dline * 18.5), gBorderPaint);

        }

        public void setMChartData(List<com.mitano.ehealth.modelservice.bean.PhysicalSignMeasure> physicalSignMeasureList) {
            Log.e(TAG, physicalSignMeasureList.size() + "");

            // Clears all series and resets the scroll, so new data always starts at the left edge.
            hStartY.clear();
            lStartY.clear();
            heartRate.clear();
            testTime.clear();
            subViewX = 0;

            vList.clear();
            vList.addAll(physicalSignMeasureList);
            // A record lacking any of these fields is skipped, so the i-th entries of all lists
            // come from the same record.
            for (int i = 0; i < physicalSignMeasureList.size(); i++) {
                com.mitano.ehealth.modelservice.bean.PhysicalSignMeasure p = physicalSignMeasureList.get(i);
                // A reading missing any of the three values is skipped entirely, so the nested
                // null checks below always pass for those three.
                if (p.getHighPressure() == null || p.getLowTension() == null || p.getHeartRate() == null) {
                    continue;
                }
                if (null != physicalSignMeasureList.get(i).getHighPressure())
                    hStartY.add(Float.parseFloat(physicalSignMeasureList.get(i).getHighPressure()));
                if (null != physicalSignMeasureList.get(i).getLowTension())
                    lStartY.add(Float.parseFloat(physicalSignMeasureList.get(i).getLowTension()));
                if (null != physicalSignMeasureList.get(i).getHeartRate())
                    heartRate.add(physicalSignMeasureList.get(i).getHeartRate());
                // The time label is added only when checkTime is not the empty string and is
                // formatted with the fragment's HH:mm format.
                if (!"".equals(physicalSignMeasureList.get(i).getCheckTime()))
                    testTime.add(format.format(new Date(physicalSignMeasureList.get(i).getCheckTime())));

            }
            Log.e(TAG, hStartY.toString());
            Log.e(TAG, lStartY.toString());
            Log.e(TAG, heartRate.toString());
            Log.e(TAG, testTime.toString());
            // Asks for a redraw with the new series.
            invalidate();

        }


    }


    @Override
    public void onResume() {
        // On every resume, including the return from login, the chart is reloaded when a session
        // exists and the no-data view is shown otherwise; on first display this runs after
        // onViewCreated, so initData runs again.
        super.onResume();
        //登录后，跳转回来。
        if (!TextUtils.isEmpty(SPUtils.getString("session", ""))) {
            closeView();
        } else {
            showView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the binding made in onViewCreated.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Only the record text has a case; the other views registered with this listener match
        // nothing and do nothing. Without a session it opens LoginActivity, otherwise
        // RecordActivity.
        switch (v.getId()) {
            //跳转键
            case R.id.fragment_line_chart_record_tv:
                if (TextUtils.isEmpty(SPUtils.getString("session", ""))) {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), RecordActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
        }

    }

}
