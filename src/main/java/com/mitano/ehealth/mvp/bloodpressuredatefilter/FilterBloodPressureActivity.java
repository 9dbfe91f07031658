/*
 * Hosts the blood pressure filter screen. It reads from its intent the filter type, labels, data
 * source and friend. It then puts a FilterBloodPressureFragment in the content frame and builds a
 * FilterBloodPressurePresenter that joins that fragment with the measure services. The up arrow
 * and the back image both leave the screen.
 */
package com.mitano.ehealth.mvp.bloodpressuredatefilter;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.ehealth.R;
import com.mitano.ehealth.base.BaseActivity;
import com.mitano.ehealth.model.FriendRecord;
import com.mitano.ehealth.modelservice.ServiceFactory;
import com.mitano.ehealth.modelservice.bean.Label;
import com.mitano.ehealth.mvp.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class FilterBloodPressureActivity extends BaseActivity {

    public static final String EXTRA_LABELS = "labels";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_DATA_SOURCE = "data_source";
    public static final String EXTRA_FRIEND_INFO = "friend_info";

    public static final int DATA_SOURCE_SELF = 1;
    public static final int DATA_SOURCE_FRIEND = 2;

    public static final int TYPE_LABEL_FILTER = 0;
    public static final int TYPE_DATE_FILTER = 1;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.filter_title)
    TextView tv;

    private FilterBloodPressurePresenter presenter;

    /**
     * Overwritten in onCreate with the intent's "title" extra, which is null when the caller did
     * not set it.
     */
    private String title = "日期筛选";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.measure_detail_blood_pressur_activity);
        // Binding must follow setContentView so the toolbar and title view exist when their fields
        // are set.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);

        // The action bar title is blanked; the visible title is shown in the bound text view
        // instead.
        ab.setTitle("");

        title = getIntent().getStringExtra("title");
        tv.setText(title);


        // Without a type extra the type is -1, which is neither filter type, so labels stay an
        // empty list.
        int type = getIntent().getIntExtra(EXTRA_TYPE, -1);
        List<Label> labels = new ArrayList<>();
        if (type == TYPE_LABEL_FILTER) {
            // For a label filter the labels come from the intent; if that extra is missing, labels
            // becomes null and is passed on as is.
            labels = (ArrayList<Label>) getIntent().getSerializableExtra(EXTRA_LABELS);
        }

        // The data source defaults to self, and a friend record is read only for the friend
        // source, so a self screen always gets a null record.
        int dataSource = getIntent().getIntExtra(EXTRA_DATA_SOURCE, DATA_SOURCE_SELF);
        FriendRecord friendRecord = null;
        if (dataSource == DATA_SOURCE_FRIEND) {
            friendRecord = (FriendRecord) getIntent().getSerializableExtra(EXTRA_FRIEND_INFO);
        }


        FilterBloodPressureFragment bloodPressureFragment = (FilterBloodPressureFragment)
                getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // A fragment already in the frame, as after the activity is recreated, is reused, so a
        // second one is not added.
        if (bloodPressureFragment == null) {
            bloodPressureFragment = FilterBloodPressureFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    bloodPressureFragment, R.id.contentFrame);
        }

        // A new presenter is built on each onCreate and paired with the fragment found or added
        // above.
        presenter = new FilterBloodPressurePresenter(ServiceFactory.getInstance(), bloodPressureFragment,
                labels, dataSource, friendRecord);
    }

    @OnClick(R.id.activity_filter_data_back_img)
    public void back() {
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        Log.e("ChinaHealth", "item.getItemId() = " + item.getItemId());

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation behaves like the back key and reports the event as handled.
        onBackPressed();
        return true;
    }
}
