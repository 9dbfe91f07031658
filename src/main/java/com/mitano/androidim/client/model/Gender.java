/*
 * Maps user gender to a numeric id plus Chinese, English and one-letter labels, and turns a stored
 * id back into a constant.
 */
package com.mitano.androidim.client.model;

/**
* 用户性别
*/
public enum Gender {

    MALE(0, "男", "male", 'M'),
    FEMALE(1, "女", "female", 'W'),
    UNKNOWN(2, "未知", "unknown", 'U');

    public int id;
    public String gender;
    public String genderE;
    public char genderC;

    Gender(
            int id,
            String gender,
            String genderE,
            char genderC
    ) {
        this.id = id;
        this.gender = gender;
        this.genderE = genderE;
        this.genderC = genderC;
    }

    /**
     * Any id other than 0, 1 or 2, for example 5 or -1, falls through the switch and yields
     * UNKNOWN.
     */
    public static Gender get(int id) {
        switch (id) {
            case 0:
                return MALE;
            case 1:
                return FEMALE;
            case 2:
                return UNKNOWN;
        }
        return UNKNOWN;
    }

    @Override
    public String toString() {
        // Returns the id rather than the name, so MALE concatenated into a string gives "0".
        return Integer.toString(this.id);
    }

}
