/*
 * Checks that MeasureResultActivity, fed through intent extras, and DeviceMeasureActivity, fed
 * through the measure_data preferences, both show the expected band for each CASES pair.
 */
package com.mitano.ehealth.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.mitano.ehealth.R;
import com.mitano.ehealth.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The result and cuff screens show the highest band that either value reaches, at each band's edges. */
@RunWith(RobolectricTestRunner.class)
public class ResultGradesTest {
    /**
     * Each row is systolic, diastolic, expected band, placed just below or at an edge; for example
     * 120/90 reaches 1级 on the diastolic value alone.
     */
    private static final Object[][] CASES = {
            {139, 89, "正常"}, {140, 60, "1级"}, {120, 90, "1级"}, {159, 99, "1级"},
            {160, 60, "2级"}, {120, 100, "2级"}, {179, 109, "2级"},
            {180, 60, "3级"}, {120, 110, "3级"},
    };

    @Test
    public void bothScreensGradeByTheHigherValue() {
        SPUtils.saveString("session", "a-session");
        for (Object[] c : CASES) {
            int sys = (Integer) c[0], dia = (Integer) c[1];
            Intent measured = new Intent().putExtra("heart_rate", 70).putExtra("high_pressure", sys).putExtra("low_pressure", dia);
            MeasureResultActivity result = Robolectric.buildActivity(MeasureResultActivity.class, measured).setup().get();
            // The pair is the assertion message, so a failure names the case.
            assertEquals(sys + "/" + dia, c[2], band(MeasureResultActivityTest.text(result, R.id.activity_measure_result_level_tv)));

            // commit() writes synchronously, so the values are stored before DeviceMeasureActivity
            // is built on the next line.
            RuntimeEnvironment.getApplication().getSharedPreferences("measure_data", Context.MODE_PRIVATE).edit()
                    .putString("camera_measure_heart_rate", "70")
                    .putString("camera_measure_systolic_pressure", String.valueOf(sys))
                    .putString("camera_measure_diastolic_pressure", String.valueOf(dia)).commit();
            DeviceMeasureActivity cuff = Robolectric.buildActivity(DeviceMeasureActivity.class).setup().get();
            assertEquals(sys + "/" + dia, c[2], band(MeasureResultActivityTest.text(cuff, R.id.activity_device_measure_level_tv)));
        }
    }

    /**
     * Cuts a displayed level down to the character before 级 plus 级, so text ending in 3级高血压 gives
     * 3级; text without 级 counts as 正常.
     */
    private static String band(String level) {
        int grade = level.indexOf("级");
        return grade < 0 ? "正常" : level.substring(grade - 1, grade + 1);
    }
}
