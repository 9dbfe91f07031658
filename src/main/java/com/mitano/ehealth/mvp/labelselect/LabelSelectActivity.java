/*
 * Builds the label picker screen: the blood-pressure layout supplies contentFrame,
 * LabelSelectFragment goes into it, and a presenter ties the fragment to ServiceFactory's
 * instance.
 */
package com.mitano.ehealth.mvp.labelselect;

import android.os.Bundle;

import com.mitano.ehealth.R;
import com.mitano.ehealth.base.BaseActivity;
import com.mitano.ehealth.modelservice.ServiceFactory;
import com.mitano.ehealth.mvp.util.ActivityUtils;

/**
 * Hosts the label picker of the label filter (LabelSelectFragment with its presenter).
 */
public class LabelSelectActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen borrows the blood-pressure layout only for its contentFrame container.
        setContentView(R.layout.blood_pressure_activity);
        LabelSelectFragment fragment =
                (LabelSelectFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // A fragment restored after recreation is reused, so only a fresh start adds one; the
        // presenter is rebuilt either way.
        if (fragment == null) {
            fragment = LabelSelectFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        new LabelSelectPresenter(ServiceFactory.getInstance(), fragment);
    }
}
