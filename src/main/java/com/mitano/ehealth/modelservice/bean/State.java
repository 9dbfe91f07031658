package com.mitano.ehealth.modelservice.bean;

import com.mitano.ehealth.bean.BaseObject;

/**
 * The result state of the old API, {"state", "message"}: bean.BaseObject.State with getters.
 */
public class State extends BaseObject.State {

    public String getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }
}
