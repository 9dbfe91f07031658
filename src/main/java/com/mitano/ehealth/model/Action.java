/*
 * Pairs integer codes 0 to 3 with action constants and display labels; get converts a code to a
 * constant and toString converts it back.
 */
package com.mitano.ehealth.model;

public enum Action {
    APPLY_ADD(0 , "申请添加") ,
    ACCEPT_ADD(1 , "同意添加"),
    REJECT_ADD(2, "拒绝添加") ,
    DELETE(3, "无效操作")
    ;

    public int id;
    public String action;

    Action(int id , String action){
        this.id = id;
        this.action = action;
    }

    public static Action get(int id){
        Action action = null;
        switch (id){
            case 0:
                action = APPLY_ADD;
                break;
            case 1:
                action = ACCEPT_ADD;
                break;
            case 2:
                action = REJECT_ADD;
                break;
            // Codes other than 0, 1 or 2, including 3 and negatives, yield DELETE.
            default:
                action = DELETE;
        }
        return action;
    }

    /**
     * Prints the numeric code, so ACCEPT_ADD becomes "1" rather than its name.
     */
    @Override
    public String toString() {
        return Integer.toString(id);
    }
}
