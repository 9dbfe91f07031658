package com.mitano.ehealth.modelservice.commitBean;

/**
 * A request that carries only the session.
 */
public class CommitSession {
    public String session;
}
