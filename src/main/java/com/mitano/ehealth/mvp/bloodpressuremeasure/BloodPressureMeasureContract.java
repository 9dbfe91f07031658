/*
 * Pairs the blood pressure measuring screen with its presenter: the View takes measurement events
 * and shows progress and readings, while the Presenter takes intermediate readings and supplies
 * the user info that the measurement is initialised with.
 */
package com.mitano.ehealth.mvp.bloodpressuremeasure;

import cn.gartevo.xhealth.auxiliary.PersonalInfo;

import com.mitano.ehealth.mvp.BasePresenter;
import com.mitano.ehealth.mvp.BaseView;

import org.json.JSONObject;

public interface BloodPressureMeasureContract {

    interface View extends BaseView<Presenter> {

        void startMeasure();

        void showIntermediateCuffPressure(int heartRate, int systolicPressure, int diastolicPressure);

        boolean updateProgress();

        void signDetect();

        void measureStarted();

        void receiveRealTimeResultHeartBeat(JSONObject point);

        void receiveRealTimeResult(JSONObject realTimeResult);

        void measureStop();

        void handleResult(JSONObject result);

        void msgCome(JSONObject jsonMsg);

    }

    interface Presenter extends BasePresenter {

        /**
         * Receives each hr, sbp and dbp reading that the fragment parses from a real-time result.
         */
        void addIntermediateCuffPressure(int heartRate, int systolicPressure, int diastolicPressure);

        PersonalInfo getUserInfo();

    }
}
