package com.mitano.ehealth.modelservice.bean;

/**
 * A reply of the old API that carries nothing but its state.
 */
public class BaseResult {
    public State s;

    public State getS() {
        return s;
    }
}
