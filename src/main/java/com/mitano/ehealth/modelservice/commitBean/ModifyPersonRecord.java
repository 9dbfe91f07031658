package com.mitano.ehealth.modelservice.commitBean;

/**
 * The user's profile to save (modifyUserInfo); birthday in epoch milliseconds.
 */
public class ModifyPersonRecord {
    public String session;
    public String name;
    public String gender;
    public String height;
    public String weight;
    public long birthday;
    public String userHeadURL;
}
