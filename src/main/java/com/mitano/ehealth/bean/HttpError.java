package com.mitano.ehealth.bean;

/**
 * The body of a 4xx answer: {"description": "..."}.
 */
public class HttpError {
	public String description;

	public String getDescription() {
		return description;
	}
}
