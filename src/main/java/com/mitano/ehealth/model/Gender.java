/*
 * Maps integer codes 0 to 2 to genders, each with a label, an English word and a one-letter code;
 * get converts a stored code to a constant and toString yields the label.
 */
package com.mitano.ehealth.model;

public enum Gender {
    MALE(0 , "男" , "male", 'M') ,
    FEMALE(1 , "女", "female", 'W'),
    UNKNOWN(2, "未知", "unknown", 'U')
    ;


    public int id;

    public String gender;

    public String genderE;

    public char genderC;

    Gender(int id ,String gender, String geneerE, char genderC){
        this.id = id;
        this.gender = gender;
        this.genderE = geneerE;
        this.genderC = genderC;
    }

    public static Gender get(int id){
        Gender gender = null;
        switch (id){
            case 0:
                gender = MALE;
                break;
            case 1:
                gender = FEMALE;
                break;
            case 2:
                gender = UNKNOWN;
                break;
            // Unrecognised codes give UNKNOWN, the same as code 2, so get never returns null.
            default:
                gender = UNKNOWN;
        }
        return gender;
    }

    /**
     * Prints the label field, not the numeric id.
     */
    @Override
    public String toString() {
        return gender;
    }
}
