/*
 * Builds the fragment for a tab position from 0 to 5. Positions 0 and 2 also create the matching
 * presenter, giving it the new fragment, while the other positions just construct a fragment.
 */
package com.mitano.ehealth.fragment;

import android.support.v4.app.Fragment;

import com.mitano.ehealth.modelservice.ServiceFactory;
import com.mitano.ehealth.mvp.bloodpressure.BloodPressureFragment;
import com.mitano.ehealth.mvp.bloodpressure.BloodPressurePresenter;
import com.mitano.ehealth.mvp.bloodpressuremeasure.BloodPressureMeasureFragment;
import com.mitano.ehealth.mvp.bloodpressuremeasure.BloodPressureMeasurePresenter;

public class FragmentFactory {

    public static final int MEASURE_MODE_DEVICE = 0;
    public static final int MEASURE_MODE_CAMERA = 1;

    public static Fragment createFragment(int position){
        // Stays null for any position outside 0 to 5, and that null is what the caller gets back.
        Fragment fragment = null;

        switch (position){
            case 0:
                BloodPressureMeasureFragment bloodPressureMeasureFragment = BloodPressureMeasureFragment.newInstance();
                // The presenter is not kept here; its constructor receives the fragment it works
                // with.
                new BloodPressureMeasurePresenter(bloodPressureMeasureFragment);
                fragment = bloodPressureMeasureFragment;
                break;
            case 1:
                fragment = new OtherFragment();
                break;
            case 2:
                BloodPressureFragment bloodPressureFragment = BloodPressureFragment.newInstance();
                // Sets up the blood pressure view on the user's own data, with the shared service
                // factory and null as the last argument.
                new BloodPressurePresenter(ServiceFactory.getInstance(),bloodPressureFragment, BloodPressureFragment.DATA_SOURCE_SELF,null);
                fragment = bloodPressureFragment;
                break;
            case 3:
                fragment = new ServeFragment();
                break;
            case 4 :
                fragment = new SlideMenuFragment();
                break;
            case 5:
                fragment = new DeviceFragment();
                break;
        }

        return fragment;
    }

    public static void removeFragment(){

    }
}
