package com.mitano.ehealth.model;

import java.io.Serializable;

/**
 * A friend of the user, with the name the user gave them.
 */
public class FriendRecord implements Serializable {

    private FriendInfo info;

    private String remarkName;

    public FriendInfo getInfo() {
        return info;
    }

    public void setInfo(FriendInfo info) {
        this.info = info;
    }

    public String getRemarkName() {
        return remarkName;
    }
}
