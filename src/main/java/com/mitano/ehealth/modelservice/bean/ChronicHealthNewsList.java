/*
 * Pairs a State with a list of HealthInfomation entries, reached through public fields or
 * accessors. toString prints the state and then the list.
 */
package com.mitano.ehealth.modelservice.bean;

import java.util.List;

public class ChronicHealthNewsList {
    public State s;
    /**
     * Unlike CarouselImgList.imgs, this list has no initial value and stays null until it is set.
     */
    public List<HealthInfomation> healthInfomationList;

    public State getS() {
        return s;
    }

    public void setS(State s) {
        this.s = s;
    }

    public List<HealthInfomation> getHealthInfomationList() {
        return healthInfomationList;
    }

    public void setHealthInfomationList(List<HealthInfomation> healthInfomationList) {
        this.healthInfomationList = healthInfomationList;
    }


    @Override
    public String toString() {
        return "ChronicHealthNewsList{" +
                "s=" + s +
                ", healthInfomationList=" + healthInfomationList +
                '}';
    }
}
