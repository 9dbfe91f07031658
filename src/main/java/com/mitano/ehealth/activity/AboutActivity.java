/*
 * Shows the app name and the version name from the build after the label 版本, and closes when the
 * back image is tapped.
 */
package com.mitano.ehealth.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mitano.ehealth.BuildConfig;
import com.mitano.ehealth.R;
import com.mitano.ehealth.base.BaseActivity;

/**
 * 关于：应用名称与版本
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.activity_about_version_tv)).setText("版本 " + BuildConfig.VERSION_NAME);
        findViewById(R.id.activity_about_back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
