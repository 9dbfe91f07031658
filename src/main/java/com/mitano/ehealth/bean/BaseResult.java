package com.mitano.ehealth.bean;

/**
 * A reply that carries nothing but its state.
 */
public class BaseResult extends BaseObject {
}
