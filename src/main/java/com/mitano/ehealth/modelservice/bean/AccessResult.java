/*
 * Pairs a State with an assessRisk string. The public fields can be reached directly or through
 * the getters and setters, and toString prints both.
 */
package com.mitano.ehealth.modelservice.bean;

public class AccessResult {
    public State s;
    public String assessRisk;

    public State getS() {
        return s;
    }

    public void setS(State s) {
        this.s = s;
    }

    public String getAssessRisk() {
        return assessRisk;
    }

    public void setAssessRisk(String assessRisk) {
        this.assessRisk = assessRisk;
    }

    @Override
    public String toString() {
        return "AccessResult{" +
                "s=" + s +
                ", assessRisk='" + assessRisk + '\'' +
                '}';
    }
}
