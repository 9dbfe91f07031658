/*
 * Pairs a State with a list of CarouselImg. Because imgs starts as an empty ArrayList, reading it
 * before any set gives an empty list rather than null, though setImgs can still store null.
 */
package com.mitano.ehealth.modelservice.bean;

import java.util.ArrayList;
import java.util.List;

public class CarouselImgList {
    public State s;
    public List<CarouselImg> imgs = new ArrayList<>();

    public State getS() {
        return s;
    }

    public void setS(State s) {
        this.s = s;
    }

    public List<CarouselImg> getImgs() {
        return imgs;
    }

    public void setImgs(List<CarouselImg> imgs) {
        this.imgs = imgs;
    }

    @Override
    public String toString() {
        return "CarouselImgList{" +
                "imgs=" + imgs +
                ", s=" + s +
                '}';
    }
}
