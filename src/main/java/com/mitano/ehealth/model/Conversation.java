/*
 * Mutable record of one conversation: its id, the owning user, the two ends, the creation and
 * update times, and whether it is closed. The two ends have getters only, while otherEndUserId is
 * stored exactly as passed to its setter and is never derived from them here.
 */
package com.mitano.ehealth.model;

import java.util.Date;

/**
 * A conversation between two users, as kept for one of them (userId); otherEndUserId is the
 * other of sourceUserId and targetUserId.
 */
public class Conversation {

    private long id;

    private long userId;

    private long sourceUserId;

    private long targetUserId;

    private long otherEndUserId;

    /**
     * Both times stay null until set; nothing here keeps updateTime at or after createTime.
     */
    private Date createTime;

    private Date updateTime;

    /**
     * Defaults to false, so a new Conversation counts as open until setClosed(true) is called.
     */
    private boolean closed;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getSourceUserId() {
        return sourceUserId;
    }

    public long getTargetUserId() {
        return targetUserId;
    }

    public long getOtherEndUserId() {
        return otherEndUserId;
    }

    public void setOtherEndUserId(long otherEndUserId) {
        this.otherEndUserId = otherEndUserId;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }
}
