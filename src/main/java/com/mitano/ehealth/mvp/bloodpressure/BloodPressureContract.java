/*
 * Defines the screen's view and presenter roles. The presenter loads history for a start and end
 * time and exposes the data source and friend record. The view receives the list to chart plus the
 * highest and lowest readings.
 */
package com.mitano.ehealth.mvp.bloodpressure;

import com.mitano.ehealth.model.BPMeasurement;
import com.mitano.ehealth.model.FriendRecord;
import com.mitano.ehealth.mvp.BasePresenter;
import com.mitano.ehealth.mvp.BaseView;

import java.util.List;

public interface BloodPressureContract {

    interface View extends BaseView<Presenter> {

        void showChartData(List<BPMeasurement> bloodPressureMeasureList);

        void showHighestMeasurement(BPMeasurement measure);

        void showLowestMeasurement(BPMeasurement measure);
    }

    interface Presenter extends BasePresenter {

        void getHistoryBloodPressure(long startTime, long endTime);

        int getDataSource();

        FriendRecord getFriendRecord();
    }
}
