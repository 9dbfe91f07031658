/*
 * Mutable age and Gender of an inquiry's patient; it is Serializable because it is a field of
 * InquiryOrder, which is passed between activities as a Serializable extra.
 */
package com.mitano.ehealth.model;

import java.io.Serializable;

/**
 * The patient an inquiry is about.
 */
public class PatientInfoEmbed implements Serializable {

    private Gender gender;

    private int age;

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
