/*
 * Shows one day of blood pressure readings, either the user's own or a friend's, as a line chart
 * plus the day's highest systolic and lowest diastolic values with their times. A presenter,
 * injected through setPresenter before the view is created, decides the data source; the fragment
 * asks it for a day's history and displays what reaches its show methods. The inner DateSelector
 * builds a year switcher and scrollable month and day strips, keeps the selection, and requests
 * that day's readings whenever it changes. The records and filter clicks first check the login
 * session.
 */
package com.mitano.ehealth.mvp.bloodpressure;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.mitano.ehealth.R;
import com.mitano.ehealth.activity.RecordActivity;
import com.mitano.ehealth.manager.SessionManager;
import com.mitano.ehealth.model.BPMeasurement;
import com.mitano.ehealth.mvp.BaseFragment;
import com.mitano.ehealth.utils.AppUtils;
import com.mitano.ehealth.view.RecordPopWindow;
import com.mitano.ehealth.widget.CircleImageView;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class BloodPressureFragment extends BaseFragment implements BloodPressureContract.View {

    /**
     * Assigned only through setPresenter; onViewCreated, initView and onResume dereference it, so
     * it must be set before the view is created.
     */
    private BloodPressureContract.Presenter presenter;

    private DateSelector dateSelector;

    /**
     * Formats measurement times as 24-hour hour and minute in the default locale and time zone.
     */
    private final SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");

    private int[] colors = new int[]{Color.rgb(137, 230, 81)
            , Color.rgb(240, 240, 30)
            , Color.rgb(89, 199, 250)
            , Color.rgb(250, 104, 104)};
    /**
     * True for a friend's data and false for the user's own; initView sets it and the popup window
     * receives it when constructed.
     */
    private boolean isShowCancel ;

    private RecordPopWindow window;
    public static final String EXTRA_FRIEND_INFO = "friend_info";
    public static final String EXTRA_DATA_SOURCE = "data_source";

    /**
     * Values compared with presenter.getDataSource(); any other value leaves the header views as
     * the layout declares them.
     */
    public static final int DATA_SOURCE_SELF = 1;
    public static final int DATA_SOURCE_FRIEND = 2;



    @Bind(R.id.medical_records_tv) TextView medicalRecordsTV;
    @Bind(R.id.record_title_tv)TextView recordTitleTV;
    @Bind(R.id.friend_info_rl) RelativeLayout friendInfoRL;
    @Bind(R.id.friend_img_cv) CircleImageView friendIconCV;
    @Bind(R.id.friend_username_tv) TextView friendUsernameTV;
    @Bind(R.id.fragment_line_chart_filter_tv)
    TextView filterTV;
    //    date selector view
    @Bind(R.id.year_before_tv) ImageView yearBeforeTV;
    @Bind(R.id.year_tv) TextView yearTV;
    @Bind(R.id.next_year_tv) ImageView nextYearTV;
    @Bind(R.id.month_list_hsv) HorizontalScrollView monthListHSV;
    @Bind(R.id.mouth_list_ll)
    LinearLayout monthListLL;
    @Bind(R.id.day_list_hsv) HorizontalScrollView dayListHSV;
    @Bind(R.id.day_list_ll) LinearLayout dayListLL;

    @Bind(R.id.blood_pressure_chart) com.github.mikephil.charting.charts.LineChart lineChart;
    @Bind(R.id.empty_chart_rl)
    RelativeLayout emptyChart;

    @Bind(R.id.high_pressure)TextView highPressureTV;
    @Bind(R.id.low_pressure) TextView lowPressureTV;

    @Bind(R.id.highest_measure_time_tv)TextView highestMeasurementTimeTV;
    @Bind(R.id.lowest_measure_time_tv) TextView lowestMeasurementTimeTV;

    /**
     * Created in onViewCreated once the chart views are bound; its final flag tells it whether the
     * data is the user's own.
     */
    private BloodPressureDataChartManager dataChartManager;




    public static BloodPressureFragment newInstance(){
        Bundle arguments = new Bundle();
        BloodPressureFragment bloodPressureFragment = new BloodPressureFragment();
        bloodPressureFragment.setArguments(arguments);
        return bloodPressureFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Declares that this fragment contributes items to the options menu.
        setHasOptionsMenu(true);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.blood_pressure_fragment, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this,view);
        // Needs the bound chart views, so it must follow ButterKnife.bind.
        dataChartManager = new BloodPressureDataChartManager(getContext()
                , lineChart, emptyChart, presenter.getDataSource() == DATA_SOURCE_SELF);
        // The constructor builds the year, month and day views and already requests the current
        // day's readings, so the bound views and the presenter must be ready here.
        dateSelector = new DateSelector();
        initView();
        // Created after initView so the cancel flag already reflects the data source.
        window = new RecordPopWindow(getActivity(), presenter, isShowCancel);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onStart(){
        super.onStart();
        // Re-applies the header for the current data source and resets the summary values to
        // placeholders each time the fragment becomes visible.
        initView();
    }
    @Override
    public void onResume(){
        super.onResume();
        presenter.start();
        // Reloads the selected day after the presenter starts, so returning to the screen
        // refreshes the chart.
        onUpdateDay(dateSelector);
    }



    @OnClick(R.id.medical_records_tv)
    public void openMedicalRecords(){
        // Opens the records screen only when no login is needed; otherwise the helper handles the
        // login requirement.
        if(!AppUtils.needLogin(getActivity())){
            Intent intent = new Intent(getActivity(), RecordActivity.class);
            startActivity(intent);
        }
    }
    @OnClick(R.id.fragment_line_chart_filter_tv)
    public void onClickFilterTV(final View view) {
        // Without a session the filter popup is not shown and checkLogin handles the prompt
        // instead.
        if(!SessionManager.getInstance().isLoggedIn()){
            SessionManager.getInstance().checkLogin();
        }else{
            //init popupmenu
            window.showPopupWindow(filterTV);
            new PopupMenu(getContext(), view);
        }

    }
    @Override
    public void setPresenter(BloodPressureContract.Presenter presenter){
        this.presenter = presenter;
    }


    @Override
    public void showHighestMeasurement(BPMeasurement measurement) {
        // The highest reading is shown by its systolic value, while the lowest below is shown by
        // its diastolic value.
        highPressureTV.setText(String.valueOf(measurement.getSystolic()));
        highestMeasurementTimeTV.setText(formatter.format(measurement.getTime()));
    }

    @Override
    public void showLowestMeasurement(BPMeasurement measurement) {
        lowPressureTV.setText(String.valueOf(measurement.getDiastolic()));
        lowestMeasurementTimeTV.setText(formatter.format(measurement.getTime()));
    }

    @Override
    public void showChartData(List<BPMeasurement> measures) {
        dataChartManager.showChartData(measures);
    }

    private void initView(){
        // Friend mode hides the records link and title, shows the friend's avatar and remark name
        // and relabels the filter; self mode does the reverse.
        if( presenter.getDataSource() == DATA_SOURCE_FRIEND) {
            filterTV.setText("更多");
            isShowCancel = true;
            medicalRecordsTV.setVisibility(View.INVISIBLE);
            recordTitleTV.setVisibility(View.GONE);
            friendInfoRL.setVisibility(View.VISIBLE);
            // Loads the friend's icon cropped to fill the circle, falling back to the default user
            // drawable if loading fails.
            Glide.with(getContext())
                    .load(presenter.getFriendRecord().getInfo().getIconPath())
                    .centerCrop()
                    .error(R.drawable.user)
                    .into(friendIconCV);
            friendUsernameTV.setText(presenter.getFriendRecord().getRemarkName());
        }else if( presenter.getDataSource() == DATA_SOURCE_SELF){
            filterTV.setText("筛选");
            isShowCancel =false;
            medicalRecordsTV.setVisibility(View.VISIBLE);
            recordTitleTV.setVisibility(View.VISIBLE);
            friendInfoRL.setVisibility(View.GONE);
        }

        // Placeholder values until the presenter reports the day's extremes.
        highPressureTV.setText("000");
        lowPressureTV.setText("000");
    }
    /**
     * Does nothing when logged out, so a date change then leaves the chart as it was.
     */
    public void onUpdateDay(DateSelector dateSelector){
        if(SessionManager.getInstance().isLoggedIn()){
            Calendar calendar = CalendarDay.from(dateSelector.getYear(),dateSelector.getMonth(), dateSelector.getDate()).getCalendar();
            final long startTime = calendar.getTimeInMillis();
            // The window ends exactly one day, 86,400,000 milliseconds, after the selected day's
            // calendar time, and the presenter fetches readings between the two times.
            long endTime = startTime + DateUtils.DAY_IN_MILLIS;
            presenter.getHistoryBloodPressure(startTime, endTime);
        }

    }

    /**
     * Holds the selected year, zero-based month and one-based day; each change rebuilds the
     * dependent views and requests that day's readings through onUpdateDay.
     */
    private class DateSelector{
        /**
         * Indexed by Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for Saturday, so the
         * first entry only fills index 0 and is never reached.
         */
        private final int[] dayOfWeek = new int[]{
                R.string.sunday,
                R.string.sunday,
                R.string.monday,
                R.string.tuesday,
                R.string.wednesday,
                R.string.thursday,
                R.string.friday,
                R.string.saturday

        };

        private int year;

        private int month;

        private int date;

        /**
         * Remembers the day view marked selected while the day strip is built.
         */
        private LinearLayout selectedDayLL;

        /**
         * Starts at today's date from the device calendar.
         */
        public DateSelector(){
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            date = calendar.get(Calendar.DATE);
            initView();
        }
        private void initView() {
            initYear();
            initMonth();
            initDate();
        }
        private void initYear(){
            yearTV.setText(year+"");
            yearBeforeTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the year label and day strip are rebuilt; the selected month stays, and
                    // the day is clamped if that month is shorter in the new year, so the 29th of
                    // February becomes the 28th.
                    year --;

                    yearTV.setText(year +"");
                    initDate();
                }
            });
            nextYearTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    year ++;
                    Log.d("ChinaHealth", "Click next this year year =  "+year);
                    yearTV.setText(year + "");
                    initDate();
                }
            });
        }
        private void initMonth(){
            // Clears earlier month views so calling this again does not duplicate the strip.
            monthListLL.removeAllViews();
            for(int i = 0; i < 12;i++){
                final View view = View.inflate(getActivity(), R.layout.item_linechart, null);
                final TextView tv = (TextView) view.findViewById(R.id.month);
                // Labels show the one-based month number with a suffix, while the index i stays
                // zero-based to match month.
                tv.setText(i + 1 + "月");
                tv.setPadding(0, 4, 0, 4);
                monthListLL.addView(view);
                if (i == month) {
                    tv.setSelected(true);
                }
                // Captured so each listener keeps its own month index.
                final int finalI = i;
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Only one month is selected at a time: every label is deselected before
                        // the tapped one is marked.
                        clearMonthSelectState();
                        v.setSelected(true);
                        month = finalI;
                        initDate();
                    }
                });
            }
        }
        private void initDate(){
            dayListLL.removeAllViews();
            // Depends on year and month, so this is rebuilt whenever either changes.
            final int dayCount = getMonthDays(year, month);
            for (int i = 1; i <= dayCount; i++) {
                LinearLayout layout = (LinearLayout) View.inflate(getActivity(), R.layout.item_line_day, null);
                final TextView dayTv = (TextView) layout.findViewById(R.id.day);
                final TextView weekTv = (TextView) layout.findViewById(R.id.week);
                dayTv.setText(String.valueOf(i));
                weekTv.setText(getDay(year, month, i));
                dayListLL.addView(layout);

                // keep the selected day, or clamp it to the last day of a shorter month
                if (i == date || date > dayCount && i == dayCount) {
                    // Example: with the 31st selected and a 30-day month, no day equals 31, so at
                    // i = 30 the second condition holds and date becomes 30.
                    date = i;
                    layout.setSelected(true);
                    dayTv.setTextColor(getResources().getColor(R.color.white));
                    weekTv.setTextColor(getResources().getColor(R.color.white));

                    selectedDayLL = layout;
                }

                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearDateSelectState();
                        v.setSelected(true);
                        dayTv.setTextColor(getResources().getColor(R.color.white));
                        weekTv.setTextColor(getResources().getColor(R.color.white));

                        // The day number is read back from the label, so text 15 sets date to 15.
                        date = Integer.parseInt(dayTv.getText().toString());


                        // checkLogin is called on every tap, but onUpdateDay itself only requests
                        // data while a session exists.
                        SessionManager.getInstance().checkLogin();
                        onUpdateDay(DateSelector.this);
                        scrollView();

                    }
                });
            }
            // Runs after all day views are added because it looks them up by index.
            scrollView();
            // Every rebuild, whether from the constructor, a year change or a month change, loads
            // the readings for the resulting day.
            onUpdateDay(this);
        }


        /**
         * Change the view  scroll
         */
        public void scrollView() {
            final int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();// 屏幕宽度（像素）
            // Posted so child widths and positions are read after layout; before layout they would
            // be zero.
            dayListHSV.post(new Runnable() {
                @Override
                public void run() {
                    // offsets that place the selected item in the middle of the screen
                    int monthPositionIndiff = screenWidth/2 - monthListLL.getChildAt(month).getWidth()/2 - monthListHSV.getPaddingLeft();
                    // Example: a 1080-pixel screen, a 120-pixel day item and no padding give
                    // 1080/2 - 60 = 480, so an item at x = 1200 scrolls to 720 and its centre
                    // lands at 540.
                    int dayPositionIndiff = screenWidth / 2 - dayListLL.getChildAt(date-1).getWidth()/2 - dayListHSV.getPaddingLeft();
                    // Day views were added in order from day 1, so day n is child n - 1.
                    int  date_l_x = (int) dayListLL.getChildAt(date - 1).getX();
                    int  month_l_x = (int) monthListLL.getChildAt(month).getX();
                    scrollView(dayListHSV, date_l_x, dayPositionIndiff);
                    scrollView(monthListHSV, month_l_x, monthPositionIndiff);
                }
            });
        }

        /**
         * Scrolls so the item's left edge sits the given offset from the visible left; a negative
         * target near the start is clamped by the scroll view.
         */
        private void scrollView(HorizontalScrollView hsv, int position, int screenWith) {
            hsv.smoothScrollTo(
                    position - screenWith, 0);

        }

        private int getDay(int year, int month, int day)
        {
            Calendar calendar = CalendarDay.from(year,month, day).getCalendar();
            int dayInWeek = calendar.get(Calendar.DAY_OF_WEEK);
            // Returns a string resource ID for the weekday, which setText resolves into text.
            return dayOfWeek[dayInWeek];
        }
        /**
         * Month is zero-based here and indexes the twelve-entry array directly.
         */
        private int getMonthDays(int year, int month) {
            int[] days = getDays(year);
            return days[month];
        }
        /**
         * 判断是否是闰年，并返回一个代表月份天数的数组
         * */
        private int[] getDays(int year)
        {
            // 当前年份是否是闰年
            boolean isLeapYear = (year % 4 == 0 && year % 100 != 0) || year % 400
                    == 0;

            // Gregorian rule: a year divisible by 4 is leap unless it is a century, and a century
            // is leap only if divisible by 400, so a year divisible by 100 but not 400 gets a
            // 28-day February.
            int[] days;
            if (isLeapYear)
            {
                days = new int[]{31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
            } else
            {
                days = new int[]{31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
            }
            return days;
        }


        /**
         * Resets every day view to unselected with black text, undoing what the selection branch
         * and the click handler set.
         */
        private void clearDateSelectState()
        {
            for (int i = 0; i < dayListLL.getChildCount(); i++)
            {
                View layout = dayListLL.getChildAt(i);
                layout.setSelected(false);
                TextView dateTv = (TextView) layout.findViewById(R.id.day);
                TextView dayTv = (TextView) layout.findViewById(R.id.week);
                dateTv.setTextColor(getResources().getColor(R.color.black));
                dayTv.setTextColor(getResources().getColor(R.color.black));
            }
        }

        private void clearMonthSelectState()
        {
            for (int i = 0; i < monthListLL.getChildCount(); i++)
            {
                View view = monthListLL.getChildAt(i);
                TextView textView = (TextView) view.findViewById(R.id.month);
                textView.setSelected(false);
            }
        }
        public int getYear() {
            return year;
        }
        public int getMonth() {
            return month;
        }
        public int getDate() {
            return date;
        }
    }
}
