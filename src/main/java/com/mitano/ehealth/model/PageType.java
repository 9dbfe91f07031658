/*
 * Maps integer codes 0 to 2 to page kinds, each with a display label held in a field named gender;
 * get converts a code to a constant, and toString prints the code.
 */
package com.mitano.ehealth.model;

public enum PageType {
    NORMAL(0, "普通"),
    HEALTH_MALL(1, "商城"),
    HEALTH_PROMOTION(2, "活动");

    public int id;
    public String gender;

    PageType(int id, String gender) {
        this.id = id;
        this.gender = gender;
    }

    public static PageType get(int id){
        PageType type;
        switch (id){
            case 0:
                type = NORMAL;
                break;
            case 1:
                type = HEALTH_MALL;
                break;
            case 2:
                type = HEALTH_PROMOTION;
                break;
            // Unknown codes, including negatives, fall back to NORMAL.
            default:
                type = NORMAL;
        }
        return type;
    }

    @Override
    public String toString() {
        return Integer.toString(id);
    }
}
