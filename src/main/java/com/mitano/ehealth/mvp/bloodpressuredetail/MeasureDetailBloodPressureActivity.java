/*
 * Shows a list of blood-pressure readings handed over by startActivity. startActivity packs the
 * period, grade, readings and other data into Intent extras. onCreate reads back the readings, the
 * grade and the two times, builds a title from them, and fills a RecyclerView that it creates in
 * code inside contentFrame.
 */
package com.mitano.ehealth.mvp.bloodpressuredetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitano.ehealth.R;
import com.mitano.ehealth.base.BaseActivity;
import com.mitano.ehealth.model.BPMeasurement;
import com.mitano.ehealth.model.FriendRecord;
import com.mitano.ehealth.modelservice.bean.Label;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The readings of one blood-pressure grade within the filtered period, one row each.
 */
public class MeasureDetailBloodPressureActivity extends BaseActivity {

    /**
     * These keys are shared by startActivity and onCreate, so changing one side alone breaks the
     * hand-over.
     */
    public static final String EXTRA_START_TIME = "start_time";
    public static final String EXTRA_END_TIME = "end_time";
    public static final String EXTRA_DATA_SOURCE = "data_source";
    public static final String EXTRA_MEASURES = "measures";
    public static final String EXTRA_GRADE = "grade";
    public static final String EXTRA_LABELS = "labels";
    public static final String EXTRA_FRIEND_INFO = "friend_info";

    /**
     * Indexed by the grade extra, which must be 0 to 3; a missing extra reads as 0, the first
     * entry.
     */
    private static final String[] GRADES = {"正常", "1级高血压", "2级高血压", "3级高血压"};

    /**
     * The lists are ArrayLists, and BPMeasurement and FriendRecord are Serializable, so each goes
     * in through putExtra(String, Serializable).
     */
    public static void startActivity(Context context, long startTime, long endTime, int dataSource,
                                     ArrayList<BPMeasurement> measures, int grade,
                                     ArrayList<Label> labels, FriendRecord friendRecord) {
        Intent intent = new Intent(context, MeasureDetailBloodPressureActivity.class);
        intent.putExtra(EXTRA_START_TIME, startTime);
        intent.putExtra(EXTRA_END_TIME, endTime);
        intent.putExtra(EXTRA_DATA_SOURCE, dataSource);
        intent.putExtra(EXTRA_MEASURES, measures);
        intent.putExtra(EXTRA_GRADE, grade);
        intent.putExtra(EXTRA_LABELS, labels);
        intent.putExtra(EXTRA_FRIEND_INFO, friendRecord);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.measure_detail_blood_pressur_activity);
        findViewById(R.id.activity_filter_data_back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        // The cast is unchecked; the extra comes back as whatever startActivity stored, or null if
        // it is absent.
        ArrayList<BPMeasurement> measures = (ArrayList<BPMeasurement>) intent.getSerializableExtra(EXTRA_MEASURES);
        // Formats in the device's default time zone, and a missing time reads as 0, the epoch
        // start. For grade 2 the title is GRADES[2], two spaces, the start day, " ~ ", and then
        // the end day.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        ((TextView) findViewById(R.id.filter_title)).setText(GRADES[intent.getIntExtra(EXTRA_GRADE, 0)] + "  "
                + format.format(new Date(intent.getLongExtra(EXTRA_START_TIME, 0))) + " ~ "
                + format.format(new Date(intent.getLongExtra(EXTRA_END_TIME, 0))));

        // Created in code rather than inflated, and added as a child of contentFrame at the end of
        // onCreate.
        RecyclerView measuresRV = new RecyclerView(this);
        measuresRV.setLayoutManager(new LinearLayoutManager(this));
        MeasureDataAdapter adapter = new MeasureDataAdapter(this, measures);
        adapter.setMeasureRecyclerViewListener(new MeasureDataAdapter.MeasureRecyclerViewListener() {
            @Override
            public void onClick(View view, int position, BPMeasurement measure) {
                // the rows are read only here
            }
        });
        measuresRV.setAdapter(adapter);
        ((ViewGroup) findViewById(R.id.contentFrame)).addView(measuresRV);
    }
}
