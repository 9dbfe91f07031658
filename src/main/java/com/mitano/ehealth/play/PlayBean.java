package com.mitano.ehealth.play;

/**
 * One audio clip of the play list: where it is and how long it lasts, in seconds.
 */
public class PlayBean {

    private String url;
    private float length;

    public PlayBean(String url, float length) {
        this.url = url;
        this.length = length;
    }

    public String getUrl() {
        return url;
    }

    public float getLength() {
        return length;
    }
}
