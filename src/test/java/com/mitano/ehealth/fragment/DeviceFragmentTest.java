/*
 * Drives the cuff measuring path through MainActivity's device page with BLE reported present and
 * the adapter on. The user picks cuff measuring from the + menu, binds a StandInCuff through
 * MyDeviceActivity and BindDeviceActivity, and on return the page connects and opens
 * MeasureResultActivity with the cuff's reading. Choices travel through preferences (measure_type,
 * device_add), and MainActivity is paused while the child screens run and resumed afterwards. A
 * second test checks that without BLE the page with a bound cuff pauses and reports it as not
 * connected.
 */
package com.mitano.ehealth.fragment;

import com.mitano.ehealth.ButterKnifeClicks;
import org.junit.Rule;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mitano.ehealth.R;
import com.mitano.ehealth.activity.BindDeviceActivity;
import com.mitano.ehealth.activity.MainActivity;
import com.mitano.ehealth.activity.MeasureResultActivity;
import com.mitano.ehealth.activity.MyDeviceActivity;
import com.mitano.ehealth.host.StandInCuff;
import com.mitano.ehealth.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class DeviceFragmentTest {

    @Rule
    public final ButterKnifeClicks clicks = new ButterKnifeClicks();

    @Test
    public void bindsTheCuffFromTheMenuThenItsReadingReachesTheResultScreen() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter.getDefaultAdapter().enable();
        // The cuff is created to send 210/105 with pulse 70.
        StandInCuff cuff = new StandInCuff(210, 105, 70);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();

        // the measure page's "+" menu: measure with the cuff
        main.findViewById(R.id.person_add).performClick();
        // The + menu is a PopupWindow, and its device-measure entry records cuff measuring as
        // measure_type 1.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pop_device_measure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, SPUtils.getInt("measure_type", 0));
        main.findViewById(R.id.frament_bind_device_tv).performClick();
        Intent toMyDevice = shadowOf(app).getNextStartedActivity();
        assertEquals(MyDeviceActivity.class.getName(), toMyDevice.getComponent().getClassName());
        // Pausing mirrors MainActivity going to the background while MyDeviceActivity is on top.
        controller.pause();

        MyDeviceActivity myDevice = Robolectric.buildActivity(MyDeviceActivity.class, toMyDevice).setup().get();
        RecyclerView rv = (RecyclerView) myDevice.findViewById(R.id.my_device_rv);
        // The list is measured and laid out at 480 × 800 so its first item view exists to be
        // clicked.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        rv.getChildAt(0).findViewById(R.id.item_my_device_sure_tv).performClick();
        ShadowActivity.IntentForResult toBind = shadowOf(myDevice).getNextStartedActivityForResult();
        BindDeviceActivity bind = Robolectric.buildActivity(BindDeviceActivity.class, toBind.intent).setup().get();
        // The cuff advertises once BindDeviceActivity is up, and idling lets the scan result reach
        // the screen's prompt.
        cuff.advertise();
        shadowOf(Looper.getMainLooper()).idle();
        TextView found = (TextView) bind.findViewById(R.id.activity_bind_device_tv);
        assertEquals("确定绑定？", found.getText().toString());
        found.performClick();
        // The bind result is passed back to MyDeviceActivity by hand, after which the bound
        // address is stored under device_add.
        shadowOf(myDevice).receiveResult(toBind.intent, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        assertEquals(StandInCuff.ADDRESS, SPUtils.getString("device_add", ""));

        // back on the measure page: it connects and the cuff sends its reading
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Resuming MainActivity is followed by the connection and a MeasureResultActivity started
        // for a result, carrying the three values as int extras.
        ShadowActivity.IntentForResult toResult = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MeasureResultActivity.class.getName(), toResult.intent.getComponent().getClassName());
        assertEquals(210, toResult.intent.getIntExtra("high_pressure", 0));
        assertEquals(105, toResult.intent.getIntExtra("low_pressure", 0));
        assertEquals(70, toResult.intent.getIntExtra("heart_rate", 0));
        // A further pause and resume lets the page show the grade: a systolic of 210 is at or
        // above 180, which is grade 3.
        controller.pause().resume();
        assertEquals("您的血压水平 ： 3级高血压", ((TextView) main.findViewById(R.id.fragment_device_measure_level_tv)).getText().toString());
    }

    @Test
    public void aPhoneWithoutBleLeavesTheBoundCuffPageWithoutACrash() {
        Application app = RuntimeEnvironment.getApplication();
        // BLE is reported absent, while the preferences already say cuff measuring with a bound
        // cuff.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        SPUtils.saveInt("measure_type", 1);
        SPUtils.saveString("device_add", StandInCuff.ADDRESS);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();

        // The step under test is pausing with no BLE; it must complete and leave the state text at
        // not connected.
        controller.pause();
        assertEquals("血压仪未连接", ((TextView) controller.get().findViewById(R.id.fragment_device_measure_state_tv)).getText().toString());
    }
}
