/*
 * Switches between the underway and finished order lists. Each tab change replaces the content
 * area with a new fragment instance.
 */
package com.mitano.ehealth.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mitano.ehealth.R;
import com.mitano.ehealth.base.BaseActivity;
import com.mitano.ehealth.fragment.FinishedInquiryOrderFragment;
import com.mitano.ehealth.fragment.UnderwayInquiryOrderFragment;

/**
 * 问诊记录: the user's inquiry orders, underway and finished, one tab each.
 */
public class InquiryOrderHistoryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inquiry_order_history);
        findViewById(R.id.inquiry_order_history_back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RadioGroup tabs = (RadioGroup) findViewById(R.id.inquiry_order_history_tabs);
        // The listener is set before the first tab is checked below, so that initial check already
        // loads the underway list.
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than the underway button selects the finished list.
                Fragment fragment = checkedId == R.id.inquiry_order_history_underway_rb
                        ? new UnderwayInquiryOrderFragment() : new FinishedInquiryOrderFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.inquiry_order_history_content, fragment).commit();
            }
        });
        // On recreation the fragment manager restores the fragment already shown. Checking the tab
        // again would replace it with a fresh one.
        if (savedInstanceState == null) {
            // RadioGroup.check would report the change twice
            ((RadioButton) findViewById(R.id.inquiry_order_history_underway_rb)).setChecked(true);
        }
    }
}
