/*
 * Maps one BPMeasurement to grade 0 to 3 using fixed systolic and diastolic thresholds; the
 * constants name the return values.
 */
package com.mitano.ehealth.mvp;

import com.mitano.ehealth.model.BPMeasurement;

/**
 * 血压值的评档
 */
public class GradeBPMeasure {

    public static final int FIRST_GRADE = 1;
    public static final int SECOND_GRADE = 2;
    public static final int THIRD_GRADE = 3;

    public static final int NORMAL = 0;

    /**
     * 依照原则：取存在最高级别的测量，若1-3级共存时，取3级
     *
     * @param measurement 血压测量数据
     * @return 返回血压所在的档次: <ul>
     * <li>0: 正常</li>
     * <li>1: 1级高血压</li>
     * <li>2: 2级高血压</li>
     * <li>3: 3级高血压</li>
     * </ul>
     */
    public static int gradeBPMeasure(BPMeasurement measurement) {

        // Tests run from the highest grade down and every bound is inclusive, so the first match
        // wins. Systolic 150 with diastolic 105 fails 180/110, meets diastolic >= 100, and returns
        // SECOND_GRADE. Systolic exactly 140 with diastolic 80 returns FIRST_GRADE.
        if (measurement.getSystolic() >= 180 || measurement.getDiastolic() >= 110) {
            return THIRD_GRADE;
        }

        if (measurement.getSystolic() >= 160 || measurement.getDiastolic() >= 100) {
            return SECOND_GRADE;
        }

        if (measurement.getSystolic() >= 140 || measurement.getDiastolic() >= 90) {
            return FIRST_GRADE;
        }

        return NORMAL;
    }
}
