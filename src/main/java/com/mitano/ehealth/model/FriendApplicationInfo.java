package com.mitano.ehealth.model;

/**
 * An application to become the user's friend, and how the user has answered it.
 */
public class FriendApplicationInfo {

    private FriendInfo friendInfo;

    private Status status;

    public FriendInfo getFriendInfo() {
        return friendInfo;
    }

    public Status getStatus() {
        return status;
    }
}
