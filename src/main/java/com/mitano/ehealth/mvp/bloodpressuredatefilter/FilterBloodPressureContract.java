/*
 * Declares the contract between the blood pressure filter view and its presenter. The presenter
 * exposes the filter labels, a start and end time, and measurement lists with counts for a normal
 * group and three graded groups. It also offers four parameterless loads named for preset spans,
 * plus the data source and friend record. The view adds a single call, showData.
 */
package com.mitano.ehealth.mvp.bloodpressuredatefilter;

import com.mitano.ehealth.model.BPMeasurement;
import com.mitano.ehealth.model.FriendRecord;
import com.mitano.ehealth.modelservice.bean.Label;
import com.mitano.ehealth.mvp.BasePresenter;
import com.mitano.ehealth.mvp.BaseView;

import java.util.List;

public interface FilterBloodPressureContract {

    interface View extends BaseView<Presenter> {
        void showData();
    }

    interface Presenter extends BasePresenter {

        List<Label> getLabels();

        long getStartTime();

        long getEndTime();

        List<BPMeasurement> getTotalMeasures();

        int getNormalMeasureCount();

        int getFirstGradeMeasureCount();

        int getSecondGradeMeasureCount();

        int getThirdGradeMeasureCount();


        List<BPMeasurement> getNormalMeasures();

        List<BPMeasurement> getFirstGradeMeasures();

        List<BPMeasurement> getSecondGradeMeasures();

        List<BPMeasurement> getThirdGradeMeasures();

        void getWeekFromNowHistoryBloodPressure();

        void getMonthFromNowHistoryBloodPressure();

        void getThreeMonthFromNowHistoryBloodPressure();

        void getHalfAYearFromNowHistoryBloodPressure();

        int getDataSource();

        FriendRecord getFriendRecord();
    }
}
