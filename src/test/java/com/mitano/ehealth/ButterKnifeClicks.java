package com.mitano.ehealth;

import java.lang.reflect.Field;

import org.junit.rules.ExternalResource;

import butterknife.internal.DebouncingOnClickListener;

/**
 * ButterKnife lets one click through at a time and enables clicks again from a task on the main
 * looper; Robolectric drops that task when a test ends, so each test starts with clicks enabled.
 */
public class ButterKnifeClicks extends ExternalResource {
    @Override
    protected void before() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }
}
