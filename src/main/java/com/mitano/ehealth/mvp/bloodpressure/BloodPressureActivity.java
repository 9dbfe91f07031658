/*
 * Builds the blood pressure screen from the launching intent. It reads the requested data source
 * and, only for the friend source, a serialized friend record. It then reuses the fragment already
 * held in the content frame or adds a new one. Last, it creates a presenter that ties the service
 * factory, that fragment, the source and the record together.
 */
package com.mitano.ehealth.mvp.bloodpressure;

import android.content.Intent;
import android.os.Bundle;

import com.mitano.ehealth.R;
import com.mitano.ehealth.base.BaseActivity;
import com.mitano.ehealth.model.FriendRecord;
import com.mitano.ehealth.modelservice.ServiceFactory;
import com.mitano.ehealth.mvp.util.ActivityUtils;

public class BloodPressureActivity extends BaseActivity {

    private BloodPressurePresenter bloodPressurePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blood_pressure_activity);
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent. Only DATA_SOURCE_FRIEND reads a friend record, so
        // friendRecord stays null for every other source.
        int dataSource = intent.getIntExtra(BloodPressureFragment.EXTRA_DATA_SOURCE, 0);
        FriendRecord friendRecord = null;
        // 2代表好友的血压数据
        if (dataSource == BloodPressureFragment.DATA_SOURCE_FRIEND) {
            friendRecord = (FriendRecord) intent.getSerializableExtra("friend_info");
        }
        BloodPressureFragment bloodPressureFragment =
                (BloodPressureFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // After a configuration change the fragment manager restores the fragment itself, so a new
        // one is added only when contentFrame is empty; adding unconditionally would stack a
        // second fragment.
        if (bloodPressureFragment == null) {
            bloodPressureFragment = BloodPressureFragment.newInstance();
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), bloodPressureFragment, R.id.contentFrame);
        }
        // This runs on every onCreate, including recreation, so a restored fragment is paired with
        // a freshly built presenter.
        bloodPressurePresenter = new BloodPressurePresenter(
                ServiceFactory.getInstance(), bloodPressureFragment, dataSource, friendRecord);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation behaves exactly like back; returning true marks the event as handled.
        onBackPressed();
        return true;
    }


}
