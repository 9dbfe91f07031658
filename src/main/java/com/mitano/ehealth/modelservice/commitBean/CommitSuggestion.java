/*
 * Holds a suggestion submission: the session, the suggestion text and an uptime string, with
 * getters, setters and a quoted toString.
 */
package com.mitano.ehealth.modelservice.commitBean;

/**
 * 提交建议
 */
public class CommitSuggestion {

    public String session;

    public String suggestion;  //建议
    /**
     * Kept as a plain String; nothing here parses or checks it as a time.
     */
    public String uptime;

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

    public String getUptime() {
        return uptime;
    }

    public void setUptime(String uptime) {
        this.uptime = uptime;
    }

    @Override
    public String toString() {
        // Each field is quoted, so null prints as 'null' inside quotes.
        return "CommitSuggestion{" +
                "session='" + session + '\'' +
                ", suggestion='" + suggestion + '\'' +
                ", uptime='" + uptime + '\'' +
                '}';
    }
}
