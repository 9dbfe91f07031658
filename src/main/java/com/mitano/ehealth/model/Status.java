/*
 * Maps integer codes 0 to 2 to processing states with display labels; get converts a stored code
 * to a constant, and toString prints it back as a decimal string.
 */
package com.mitano.ehealth.model;

public enum Status {
    UNTREATED(0 , "未处理") ,
    AGREED(1 , "已添加"),
    REJECTED(2, "已拒绝")
    ;

    public int id;
    public String gender;

    Status(int id , String gender){
        this.id = id;
        this.gender = gender;
    }

    public static Status get(int id){
        Status status = null;
        switch (id){
            case 0:
                status = UNTREATED;
                break;
            case 1:
                status = AGREED;
                break;
            case 2:
                status = REJECTED;
                break;
            // Out-of-range codes such as 5 or -1 yield AGREED, not UNTREATED.
            default:
                status = AGREED;
        }
        return status;
    }

    @Override
    public String toString() {
        return Integer.toString(id);
    }
}
