package com.mitano.ehealth.model;

/**
 * The body of a 4xx answer: {"error": "..."}.
 */
public class ErrorMessage {

    private String error;

    public String getError() {
        return error;
    }
}
