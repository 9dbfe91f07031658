/*
 * Holds one assessment submission as a plain bean: a session string and two string lists, assessId
 * and assessResult, reachable both as public fields and through getters and setters.
 */
package com.mitano.ehealth.modelservice.commitBean;

import java.util.List;

public class CommitHTNAssessment {

    public String session;
    /**
     * Nothing here pairs assessId with assessResult by index or checks that the two lists have the
     * same length.
     */
    public List<String>  assessId;
    public List<String>  assessResult;

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public List<String> getAssessResult() {
        return assessResult;
    }

    public void setAssessResult(List<String> assessResult) {
        this.assessResult = assessResult;
    }

    public List<String> getAssessId() {
        return assessId;
    }

    public void setAssessId(List<String> assessId) {
        this.assessId = assessId;
    }

    @Override
    public String toString() {
        // Lists are concatenated through their own toString, so an unset list prints as null.
        return "CommitHTNAssessment{" +
                "session=" + session +
                ", assessId=" + assessId +
                ", assessResult=" + assessResult +
                '}';
    }

}
