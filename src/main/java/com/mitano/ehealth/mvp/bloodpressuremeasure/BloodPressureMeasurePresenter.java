/*
 * Turns the stream of intermediate cuff readings from a blood pressure measurement into the values
 * shown on the view, and builds the personal profile that a measurement needs. The presenter
 * registers itself with its view when it is constructed. getUserInfo clears the running sums, so
 * it must be called before the first intermediate reading of a measurement.
 * addIntermediateCuffPressure then smooths the readings in groups of three before it pushes them
 * to the view.
 */
package com.mitano.ehealth.mvp.bloodpressuremeasure;

import android.util.Log;

import cn.gartevo.xhealth.auxiliary.PersonalInfo;

import com.mitano.ehealth.manager.SessionManager;
import com.mitano.ehealth.model.NewUserInfo;
import com.mitano.ehealth.utils.MID;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class BloodPressureMeasurePresenter implements BloodPressureMeasureContract.Presenter {

    /**
     * These are the last values pushed to the view; between averaging points they keep the
     * previous result, so the display holds steady.
     */
    private int heartRate;
    private int systolicPressure;
    private int diastolicPressure;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * count is the number of readings since the last reset, and the other three are the running
     * sums of the current group; the sums are cleared on every third reading while count keeps
     * growing.
     */
    private int count = 0;
    private int countHeartRate = 0;
    private int countSystolicPressure = 0;
    private int countDiastolicPressure = 0;

    final private BloodPressureMeasureContract.View view;

    public BloodPressureMeasurePresenter(BloodPressureMeasureContract.View view){
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    /**
     * The first reading is shown as it is, and the second leaves it on screen. On every third
     * reading the display changes to the integer mean of the three readings summed since the last
     * clear: heart rates 60, 63 and 67 give 190 / 3 = 63.
     */
    @Override
    public void addIntermediateCuffPressure(int heartRate, int systolicPressure, int diastolicPressure) {

        this.countHeartRate = this.countHeartRate + heartRate;
        this.countSystolicPressure = this.countSystolicPressure + systolicPressure;
        this.countDiastolicPressure = this.countDiastolicPressure + diastolicPressure;
        this.count++;
        if (this.count == 1) {
            this.heartRate = heartRate;
            this.systolicPressure = systolicPressure;
            this.diastolicPressure = diastolicPressure;
        } else {
            if (this.count % 3 == 0) {
                this.heartRate = this.countHeartRate / 3;
                this.systolicPressure = this.countSystolicPressure / 3;
                this.diastolicPressure = this.countDiastolicPressure / 3;

                this.countHeartRate = 0;
                this.countSystolicPressure = 0;
                this.countDiastolicPressure = 0;
            }
        }
        view.showIntermediateCuffPressure(this.heartRate, this.systolicPressure, this.diastolicPressure);
    }

    @Override
    public PersonalInfo getUserInfo() {
        // Called as each measurement starts, so the readings of an earlier one are dropped here.
        this.count = 0;
        this.countHeartRate = 0;
        this.countSystolicPressure = 0;
        this.countDiastolicPressure = 0;
        // These defaults are used when no user is logged in or when the session has no user info.
        String mid = MID.getMID();
        String measurerName = "云杉";
        Calendar birthday = Calendar.getInstance();
        birthday.set(1975, 0, 1);
        char gender = 'M';
        float weight = 78.0f;
        float height = 175.0f;
        if (SessionManager.getInstance().isLoggedIn()) {
            NewUserInfo userInfo = SessionManager.getInstance().getUserInfo();
            if (userInfo != null) {
                // MALE maps to 'M' and FEMALE to 'W'; any other value falls back to 'M'.
                switch (userInfo.getGender()) {
                    case MALE:
                        gender = 'M';
                        break;
                    case FEMALE:
                        gender = 'W';
                        break;
                    default:
                        gender = 'M';
                        break;
                }
                weight = (float) userInfo.getWeight();
                height = (float) userInfo.getHeight();
                // The birthday is parsed as yyyy-MM-dd; if parsing fails, the error is logged and
                // the default birthday stays.
                try {
                    birthday.setTime(dateFormat.parse(userInfo.getBirthday()));
                } catch (ParseException e) {
                    Log.e("ChinaHealth", "", e);
                }
            }
        }
        return new PersonalInfo(measurerName, birthday, gender, height, weight, mid);
    }
}
