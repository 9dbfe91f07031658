/*
 * Screen for adding or editing a medicine reminder, returning the entered data to its caller as an
 * activity result. onCreate binds the views, sets the time picker to the current time, and, when
 * the launching intent has type 1, fills the form from its extras and switches to edit mode. A
 * dialog lets the user pick the reminder mode. save checks the name, formats the picked time as
 * HH:mm, maps the mode text to a number and hands everything back through setResult before
 * finishing.
 */
package com.mitano.ehealth.activity;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.ehealth.R;
import com.mitano.ehealth.base.BaseActivity;
import com.mitano.ehealth.bean.Notices;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AddNoticeActivity extends BaseActivity {
    @Bind(R.id.activity_notice_edit_select_layout)
    LinearLayout layout_select;
    @Bind(R.id.name)
    EditText nameET;
    @Bind(R.id.select_mode)
    TextView noticeMode;

    @Bind(R.id.time_picker)
    TimePicker timePicker;
    /**
     * Index of the option last tapped in the mode dialog; save decides the mode from the displayed
     * text instead.
     */
    private int mode;

    public static final String DATA = "data";

    Intent intent;

    /**
     * True until onCreate finds an edit request; decides whether save reports result 0 or 1.
     */
    Boolean isAdd = true;
    int position;

    private Notices.Notice notice;
    int currentapiVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_edit);
        // Binding must follow setContentView so the views exist, and precede init, which uses
        // timePicker at once.
        ButterKnife.bind(this);
        intent = getIntent();
        // init runs before setData, so in edit mode the passed time overrides the current time.
        init();

        // A missing type extra defaults to 0, which means add.
        if(intent.getIntExtra("type",0)==1) {
            setData();
            isAdd = false;
            // The position is not used here; save sends it back unchanged so the caller knows
            // which entry was edited.
            position = intent.getIntExtra("position",0);
        }
    }

    private void setData() {
        // noticeType 0 shows the first mode; any other value shows the repeating one.
        if(intent.getIntExtra("noticeType",0)==0)
            noticeMode.setText("一次");
        else
            noticeMode.setText("重复");
        nameET.setText(intent.getStringExtra("name"));
        String string_time = intent.getStringExtra("time");
        // The time extra must contain a colon, e.g. "08:30" splits into "08" and "30", giving hour
        // 8 and minute 30.
        String[] t = string_time.split(":");
        timePicker.setCurrentHour(Integer.valueOf(t[0]));
        timePicker.setCurrentMinute(Integer.valueOf(t[1]));
    }

    private void init() {

        long now = System.currentTimeMillis();
        // HH is the 24-hour field, matching the 24-hour picker, so 21:05 yields "21" and "05".
        SimpleDateFormat hSimpleDateFormat = new SimpleDateFormat("HH");
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("mm");
        String hTime = hSimpleDateFormat.format(new Date(now));
        String mTime = mSimpleDateFormat.format(new Date(now));

        timePicker.setIs24HourView(true);

        //初始化当前时间
        timePicker.setCurrentHour(Integer.valueOf(hTime));
        timePicker.setCurrentMinute(Integer.valueOf(mTime));

        //获取当前的API版本
        int sdkVersion = Build.VERSION.SDK_INT;
        //设置监听器
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                //当hour和minute改变时回调
                String h;
                String m;

                if (hourOfDay < 10)
                    h = "0" + hourOfDay;
                else
                    h = "" + hourOfDay;
                if (minute < 10)
                    m = "0" + minute;
                else
                    m = "" + minute;
            }
        });


    }

    @OnClick(R.id.activity_notice_edit_select_layout)
    public void selectNoticeMode() {
        final String[] modes = {"一次", "重复", "永不"};

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        // The first option is always pre-checked, whatever text the view currently shows.
        alertBuilder.setSingleChoiceItems(modes, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Each tap updates the shown text right away; which indexes the modes array.
                final String mode = modes[which];
                AddNoticeActivity.this.mode = which;
                noticeMode.setText(mode);
            }
        });
        alertBuilder.show();
    }

    @TargetApi(Build.VERSION_CODES.M)
    @OnClick(R.id.save)
    public void save() {
        String name = nameET.getText().toString().trim();
        // trim runs first, so a name of only spaces is rejected as well.
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "请填写需提醒的药品名称", Toast.LENGTH_SHORT).show();
            return;
        }

        // This intent is only used as result data for setResult and is never started.
        Intent result_intent = new Intent(this, NoticeActivity.class);
        String time;
        if (currentapiVersion < 23) {
            String now_h;
            String now_m;

            // Hours and minutes below 10 get a leading zero, e.g. 7 and 5 become "07:05".
            if (timePicker.getCurrentHour() < 10)
                now_h = "0" + timePicker.getCurrentHour();
            else
                now_h = "" + timePicker.getCurrentHour();
            if (timePicker.getCurrentMinute() < 10)
                now_m = "0" + timePicker.getCurrentMinute();
            else
                now_m = "" + timePicker.getCurrentMinute();

            time = now_h + ":" + now_m;
        } else {
            String now_h;
            String now_m;

            if (timePicker.getHour() < 10)
                now_h = "0" + timePicker.getHour();
            else
                now_h = "" + timePicker.getHour();
            if (timePicker.getMinute() < 10)
                now_m = "0" + timePicker.getMinute();
            else
                now_m = "" + timePicker.getMinute();
            time = now_h + ":" + now_m;
        }

        int type;
        // The third dialog option matches neither branch, so save finishes without calling
        // setResult and the caller sees a cancelled result.
        if (noticeMode.getText().toString().trim().equals("一次"))
            type = 0;
        else if (noticeMode.getText().toString().trim().equals("重复"))
            type = 1;
        else {
            finish();
            return;
        }

        // Result 0 means a new reminder; result 1 means an edit and carries the original position.
        if (isAdd)
            result_intent.putExtra("result", 0);
        else {
            result_intent.putExtra("result", 1);
            result_intent.putExtra("position", position);
        }
        result_intent.putExtra("name", name);
        result_intent.putExtra("time", time);
        result_intent.putExtra("noticeType", type);
        setResult(RESULT_OK, result_intent);
        finish();
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }
}
