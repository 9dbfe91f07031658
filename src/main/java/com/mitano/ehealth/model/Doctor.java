/*
 * Holds a doctor's id and a nested profile of name, title, hospital, departments, icon path,
 * introduction and inquiry price, all read-only. Both classes are Serializable, so a Doctor can
 * travel as a single Intent extra.
 */
package com.mitano.ehealth.model;

import java.io.Serializable;
import java.util.List;

/**
 * A doctor: the id, and the profile shown in the lists and the conversation.
 */
public class Doctor implements Serializable {

    private long id;

    private DoctorEmbed doctorEmbed;

    public long getId() {
        return id;
    }

    public DoctorEmbed getDoctorEmbed() {
        return doctorEmbed;
    }

    /**
     * Must stay Serializable itself, or serializing the Doctor that holds it fails with
     * NotSerializableException.
     */
    public static class DoctorEmbed implements Serializable {

        private String name;

        private String title;

        private String hospital;

        /**
         * Stays null unless it is filled in, so check it before iterating.
         */
        private List<String> departments;

        private String iconPath;

        private String introduction;

        private float inquiryPrice;

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getHospital() {
            return hospital;
        }

        public List<String> getDepartments() {
            return departments;
        }

        public String getIconPath() {
            return iconPath;
        }

        public String getIntroduction() {
            return introduction;
        }

        public float getInquiryPrice() {
            return inquiryPrice;
        }
    }
}
