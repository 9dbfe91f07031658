package com.mitano.ehealth.model;

import java.io.Serializable;

/**
 * A user as another user sees them: in the friend list, the applications and the search.
 */
public class FriendInfo implements Serializable {

    private int userId;

    private String showName;

    private String iconPath;

    private String phone;

    public int getUserId() {
        return userId;
    }

    public String getShowName() {
        return showName;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getPhone() {
        return phone;
    }
}
