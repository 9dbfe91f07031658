/*
 * Pairs a State with a list of PhysicalSignMeasure records, reached through public fields or
 * accessors. toString prints both.
 */
package com.mitano.ehealth.modelservice.bean;

import java.util.List;

public class GetPhysicalList {
    public State s;
    /**
     * There is no initial value, so this is null until a setter or direct assignment fills it.
     */
    public List<PhysicalSignMeasure> physicalSignMeasureList;

    public State getS() {
        return s;
    }

    public void setS(State s) {
        this.s = s;
    }

    public List<PhysicalSignMeasure> getPhysicalSignMeasureList() {
        return physicalSignMeasureList;
    }

    public void setPhysicalSignMeasureList(List<PhysicalSignMeasure> physicalSignMeasureList) {
        this.physicalSignMeasureList = physicalSignMeasureList;
    }

    @Override
    public String toString() {
        return "GetPhysicalList{" +
                "s=" + s +
                ", physicalSignMeasureList=" + physicalSignMeasureList +
                '}';
    }
}
