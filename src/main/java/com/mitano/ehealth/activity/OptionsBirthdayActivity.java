/*
 * Shows three wheel pickers for year, month and day of birth and returns the chosen date as
 * strings. The "birthday" extra, in milliseconds, supplies the starting date; 0 means today's date
 * is used instead. initData creates the formatters, then builds the year and month wheels before
 * the day wheel, because initDayData reads the cY and cM values those two set. Picking a year or
 * month rebuilds the day list for that month's length while keeping a single day wheel. Confirm
 * returns "year", "mouth" and "day" extras, falling back to the starting date for parts never
 * picked.
 */
package com.mitano.ehealth.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitano.ehealth.R;
import com.mitano.ehealth.widget.loopView.LoopListener;
import com.mitano.ehealth.widget.loopView.LoopView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class OptionsBirthdayActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "OptionsBirthdayActivity";


    /**
     * Starting year, month and day as text, taken from the birthday extra or the current date.
     * They preselect the wheels and serve as fallbacks on confirm.
     */
    public String cY = "", cM = "", cD = "";

    private LinearLayout year, mouth, day;
    private SimpleDateFormat format, format1, format2;
    private LoopView dayLoopView;
    private ArrayList<Integer> dayList;

    private long birthday;
    /**
     * Values picked on the wheels. They stay empty until a wheel reports a selection, except that
     * the first run of initDayData fills checkYear, checkMouth and checkDay from the starting
     * date.
     */
    private String checkYear = "", checkMouth = "", checkDay = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        birthday = getIntent().getLongExtra("birthday", 0);
        setContentView(R.layout.activity_optionbirday);
        initView();
        initData();
    }

    private void initView() {
        year = (LinearLayout) findViewById(R.id.year);
        year.setGravity(Gravity.CENTER_HORIZONTAL);

        mouth = (LinearLayout) findViewById(R.id.mouth);
        mouth.setGravity(Gravity.CENTER_HORIZONTAL);

        day = (LinearLayout) findViewById(R.id.day);
        day.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView cancel = (TextView) findViewById(R.id.cancel);
        TextView sure = (TextView) findViewById(R.id.sure);
        cancel.setOnClickListener(this);
        sure.setOnClickListener(this);
    }

    private void initData() {
        // The month and day patterns have no zero padding, so March 7 formats as "3" and "7",
        // matching the unpadded list entries built below. All three patterns use the default time
        // zone.
        format = new SimpleDateFormat("yyyy");
        format1 = new SimpleDateFormat("M");
        format2 = new SimpleDateFormat("d");
        Log.e(TAG, "年" + format.format(birthday) + "月" + format1.format(birthday) + "日" + format2.format(birthday));
        initYearData();
        initMouthData();
        initDayData();
    }

    private void initYearData() {
        final ArrayList<String> yearList = new ArrayList<>();
        // Years 1900 to 2099. A starting year outside that range gets no preselection.
        for (int i = 1900; i < 2100; i++) {
            yearList.add(i + "");
        }
        final LoopView yearLoopView = new LoopView(this);
        yearLoopView.setNotLoop();
        yearLoopView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                checkYear = yearList.get(item);
                // Rebuild the day wheel so the new year's leap status changes February's length.
                initDayData();
            }
        });
        yearLoopView.setArrayList(yearList);
        if (birthday != 0) {
            cY = format.format(birthday);
        } else {
            cY = Calendar.getInstance().get(Calendar.YEAR) + "";
        }
        Log.e(TAG, "cY" + cY);
        for (int i = 0; i < yearList.size(); i++) {
            if (cY.equals(yearList.get(i))) {
                yearLoopView.setPosition(i);
            }
        }
        yearLoopView.setTextSize(20);
        year.addView(yearLoopView);
    }

    private void initMouthData() {
        //月份
        final ArrayList<String> mouthList = new ArrayList<>();
        for (int i = 1; i < 13; i++) {
            mouthList.add(i + "");
        }
        LoopView mouthLoopView = new LoopView(this);
        mouthLoopView.setNotLoop();
        mouthLoopView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                checkMouth = mouthList.get(item);
                // A month change needs the same rebuild, for example from 31 days in January to 30
                // in April.
                initDayData();
            }
        });
        mouthLoopView.setArrayList(mouthList);
        if (birthday != 0) {
            cM = format1.format(birthday);
        } else {
            cM = (Calendar.getInstance().get(Calendar.MONTH) + 1) + "";
        }
        Log.e(TAG, "cM" + cM);
        for (int i = 0; i < mouthList.size(); i++) {
            if (cM.equals(mouthList.get(i))) {
                mouthLoopView.setPosition(i);
            }
        }
        mouthLoopView.setTextSize(20);
        mouth.addView(mouthLoopView);
    }

    private void initDayData() {
        dayList = new ArrayList<>();
        final ArrayList<String> dList = new ArrayList<>();

        if ("".equals(checkYear) || checkYear == null)
            checkYear = cY;
        int year_value = Integer.parseInt(checkYear);
        boolean is_leap_year;

        // Gregorian leap rule: 2024 and 2000 are leap years, while 1900 and 2023 are not.
        if (((year_value % 4 == 0) && (year_value % 100 != 0)) || (year_value % 400 == 0))
            is_leap_year = true;
        else
            is_leap_year = false;

        if ("".equals(checkMouth) || checkMouth == null)
            checkMouth = cM;

        int mouth_value = Integer.parseInt(checkMouth);
        // Days per month, indexed by month number minus one. checkMouth holds 1 to 12 because it
        // comes from the month list or from cM.
        dayList.add(31);
        dayList.add(is_leap_year ? 29 : 28);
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

        for (int i = 1; i <= dayList.get(mouth_value-1); i++) {
            dList.add(i + "");
            Log.e("qzd", "mouth = " + checkMouth + " dayList = " + dayList.get(mouth_value-1)+" i = "+i+" dList size = "+dList.size());
        }

        // The day wheel is created and added to the layout only once. Later calls swap its list
        // and listener, so no second wheel appears.
        if (dayLoopView == null) {
            dayLoopView = new LoopView(this);
            dayLoopView.setNotLoop();
            dayLoopView.setTextSize(20);
            day.addView(dayLoopView);

        }

        // A fresh listener on each rebuild makes it read this rebuild's dList rather than an
        // older, shorter or longer one.
        dayLoopView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                Log.e("qzd","dList item pos = "+item);
                checkDay = dList.get(item);
            }
        });
        dayLoopView.setArrayList(dList);
        // Preselection uses checkDay, or the initial day until one is chosen. If that day exceeds
        // the new month length (31 in April), the last day of the month is used.
        if (birthday != 0) {
            cD = format2.format(birthday);
        } else {
            cD = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "";
        }
        // For example, with checkDay "31" and a switch to February 2023, dList has 28 entries and
        // target becomes "28".
        String target = "".equals(checkDay) ? cD : checkDay;
        if (Integer.parseInt(target) > dList.size()) {
            target = dList.size() + "";
        }
        // Storing the clamped day keeps the confirm result in step with the wheel's shown position
        // even if the user never touches the day wheel.
        checkDay = target;
        for (int i = 0; i < dList.size(); i++) {
            if (target.equals(dList.get(i))) {
                dayLoopView.setPosition(i);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                // Leaves without a result, so the caller sees the default canceled code.
                finish();
                break;
            case R.id.sure:
                Intent data = new Intent();
                if ("".equals(checkYear) || checkYear == null) {
                    checkYear = cY;
                }
                if ("".equals(checkMouth) || checkMouth == null) {
                    checkMouth = cM;
                }
                if ("".equals(checkDay) || checkDay == null) {
                    checkDay = cD;
                }
                data.putExtra("year", checkYear);
                data.putExtra("mouth", checkMouth);
                data.putExtra("day", checkDay);
                setResult(RESULT_OK, data);

                finish();
                break;
        }
    }
}
