/*
 * Checks GradeBPMeasure.gradeBPMeasure on BPMeasurement objects built with Gson from JSON holding
 * only systolic and diastolic, one object per edge case.
 */
package com.mitano.ehealth.mvp;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.mitano.ehealth.model.BPMeasurement;

import org.junit.Test;

public class GradeBPMeasureTest {

    /** The highest band that either value reaches, at each band's edges. */
    @Test
    public void gradeIsTheHighestBandEitherValueReaches() {
        // {179, 109} is the top of the second grade on both values; one more on either, as in
        // {180, 60} or {120, 110}, moves to the third.
        int[][] cases = {
                {139, 89, GradeBPMeasure.NORMAL},
                {140, 60, GradeBPMeasure.FIRST_GRADE}, {120, 90, GradeBPMeasure.FIRST_GRADE},
                {159, 99, GradeBPMeasure.FIRST_GRADE},
                {160, 60, GradeBPMeasure.SECOND_GRADE}, {120, 100, GradeBPMeasure.SECOND_GRADE},
                {179, 109, GradeBPMeasure.SECOND_GRADE},
                {180, 60, GradeBPMeasure.THIRD_GRADE}, {120, 110, GradeBPMeasure.THIRD_GRADE},
        };
        for (int[] c : cases) {
            // Gson fills the fields by their JSON names, so the test relies on BPMeasurement
            // naming them systolic and diastolic.
            BPMeasurement m = new Gson().fromJson("{\"systolic\":" + c[0] + ",\"diastolic\":" + c[1] + "}", BPMeasurement.class);
            // The pair is the assertion message, so a failure names the case.
            assertEquals(c[0] + "/" + c[1], c[2], GradeBPMeasure.gradeBPMeasure(m));
        }
    }
}
