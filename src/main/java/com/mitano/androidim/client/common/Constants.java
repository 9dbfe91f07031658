/*
 * Holds app-wide constants: the server base URL and the logging tag.
 */
package com.mitano.androidim.client.common;

public class Constants {

    public static final String BASE_URL = "http://192.168.36.13:8080/";

    public static final String TAG = "IMClient";
}
