/*
 * Read-only holder of the server's newest app version: its version string, its download address
 * and an int type, each exposed only through a getter.
 */
package com.mitano.ehealth.model;

/**
 * The latest version the server offers (/versions/latest).
 */
public class AppVersion {

    private String version;

    private String downloadUrl;

    private int type;

    public String getVersion() {
        return version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getType() {
        return type;
    }
}
