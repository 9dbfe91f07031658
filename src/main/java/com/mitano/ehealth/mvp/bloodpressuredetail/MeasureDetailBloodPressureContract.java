/*
 * Declares the contract of the blood pressure detail screen: the presenter offers four fixed
 * history periods, the loaded measurements, their time range, a statistics string, a grade, a
 * duration and a data source, and the view is told through showData when the data is ready.
 */
package com.mitano.ehealth.mvp.bloodpressuredetail;

import com.mitano.ehealth.model.BPMeasurement;
import com.mitano.ehealth.mvp.BasePresenter;
import com.mitano.ehealth.mvp.BaseView;

import java.util.ArrayList;

/**
 * This specifies the contract between the view and the presenter
 */
public interface MeasureDetailBloodPressureContract {

    interface View extends BaseView<MeasureDetailBloodPressureContract.Presenter> {
        void showData();
    }

    interface Presenter extends BasePresenter {
        void getWeekFromNowHistoryBloodPressure();

        void getMonthFromNowHistoryBloodPressure();

        void getThreeMonthFromNowHistoryBloodPressure();

        void getHalfAYearFromNowHistoryBloodPressure();

        String getDataStatistics();

        ArrayList<BPMeasurement> getMeasures();

        int getTimeDuration();

        long getStartTime();

        long getEndTime();

        int getBloodPressureGrade();

        int getDataSource();
    }
}
