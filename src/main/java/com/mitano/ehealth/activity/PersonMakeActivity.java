/*
 * Inflates its layout, binds its annotated view fields through Butter Knife, then reads an integer
 * "type" extra and hands it to initview. The @Bind fields are package-private so that the binder
 * in the same package can assign them. The order in onCreate matters: the layout must exist before
 * binding, and getdate must run before initview so that type holds the extra rather than its
 * default 0.
 */
package com.mitano.ehealth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mitano.ehealth.R;
import com.mitano.ehealth.base.BaseActivity;
import com.mitano.ehealth.widget.CircleImageView;

public class PersonMakeActivity extends BaseActivity {

    @Bind(R.id.person_make_title_back_img)
    ImageView img_title_back;
    @Bind(R.id.person_make_title_name_tv)
    TextView tv_title_name;
    @Bind(R.id.person_make_title_time_layout)
    LinearLayout layout_title_time;
    @Bind(R.id.person_make_title_time_tv)
    TextView tv_title_time;
    @Bind(R.id.person_make_heart_et)
    EditText et_heart;
    @Bind(R.id.person_make_heart_layout)
    LinearLayout layout_heart;
    @Bind(R.id.person_make_heart_tv)
    TextView tv_heart;
    @Bind(R.id.person_make_high_gone_layout)
    LinearLayout layout_gone_high;
    @Bind(R.id.person_make_high_et)
    EditText et_high;
    @Bind(R.id.person_make_high_layout)
    LinearLayout layout_high;
    @Bind(R.id.person_make_user_head_img)
    CircleImageView img_user_head;
    @Bind(R.id.person_make_high_tv)
    TextView tv_high;
    @Bind(R.id.person_make_low_et)
    EditText et_low;
    @Bind(R.id.person_make_low_gone_layout)
    LinearLayout layout_gone_low;
    @Bind(R.id.person_make_low_layout)
    LinearLayout layout_low;
    @Bind(R.id.person_make_low_tv)
    TextView tv_low;
    @Bind(R.id.person_make_add_layout)
    LinearLayout layout_add;
    private Intent intent;
    /**
     * Stays 0 until getdate copies the "type" extra, which also yields 0 when the extra is absent.
     */
    private int type = 0;
    @Bind(R.id.person_make_label_lv)
    ListView lv_lable;
    @Bind(R.id.person_make_save_btn)
    Button btn_save;
    @Bind(R.id.person_make_select_cancel_tv)
    TextView tv_cancel;
    @Bind(R.id.person_make_select_sure_tv)
    TextView tv_sure;
    @Bind(R.id.person_make_select_year_layout)
    LinearLayout layout_year;
    @Bind(R.id.person_make_select_month_layout)
    LinearLayout layout_month;
    @Bind(R.id.person_make_select_day_layout)
    LinearLayout layout_day;
    @Bind(R.id.person_make_select_hour_layout)
    LinearLayout laytou_hour;
    @Bind(R.id.person_make_select_minute_layout)
    LinearLayout layout_minute;
    @Bind(R.id.person_make_select_layout)
    LinearLayout layout_select;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_make);     //先设置setcontentview布局让后再给控件 注入为空findviewbyid就不报错了。
        // Fills every @Bind field through the matching ViewBinder. The views stay referenced until
        // an unbind call clears them.
        ButterKnife.bind(this);

        getdate();
        initview(type);

    }

    private void getdate() {
        intent = getIntent();
        // Reads from the intent that started this activity and is kept in the intent field for
        // later use.
        type = intent.getIntExtra("type", 0);
    }

    /**
     * The parameter shadows the type field but carries the same value, passed in from onCreate.
     */
    private void initview(int type) {
    }
}
