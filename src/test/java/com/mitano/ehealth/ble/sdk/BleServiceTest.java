/*
 * Exercises BleService through the application's IBle against a StandInCuff. A receiver on
 * BleService's intent filter records each broadcast action; once services are discovered it
 * requests an indication on the blood-pressure characteristic, and it then keeps each value it
 * receives. Each test requests a connection, lets the main looper run the whole exchange, and
 * checks the order of broadcasts and the reading's bytes, including after a dropped link.
 */
package com.mitano.ehealth.ble.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.mitano.ehealth.base.BaseApplication;
import com.mitano.ehealth.ble.Utils;
import com.mitano.ehealth.host.StandInCuff;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BleServiceTest {

    /**
     * Every broadcast action in arrival order; readings holds each changed characteristic value.
     */
    private final List<String> actions = new ArrayList<>();
    private final List<byte[]> readings = new ArrayList<>();
    private IBle ble;

    /** Reacts as DeviceFragment's receiver does: indication on "Blood Pressure Measurement". */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            actions.add(intent.getAction());
            if ("com.xtremeprog.sdk.ble.service_discovered".equals(intent.getAction())) {
                BleGattCharacteristic found = null;
                // Each characteristic UUID is upper-cased and mapped through
                // Utils.BLE_CHARACTERISTICS to a name; if several match, the last one wins.
                for (BleGattService service : ble.getServices(StandInCuff.ADDRESS)) {
                    for (BleGattCharacteristic c : service.getCharacteristics()) {
                        if ("Blood Pressure Measurement".equals(
                                Utils.BLE_CHARACTERISTICS.get(c.getUuid().toString().toUpperCase()))) {
                            found = c;
                        }
                    }
                }
                ble.requestIndication(StandInCuff.ADDRESS, found);
            } else if ("com.xtremeprog.sdk.ble.characteristic_changed".equals(intent.getAction())) {
                readings.add(intent.getExtras().getByteArray("VALUE"));
            }
        }
    };

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The cuff is created with systolic 138, diastolic 86 and pulse 72 before the IBle is
        // fetched and the receiver is registered.
        new StandInCuff(138, 86, 72);
        shadowOf(Looper.getMainLooper()).idle();
        ble = ((BaseApplication) app).getIBle();
        app.registerReceiver(receiver, BleService.getIntentFilter());
        BluetoothAdapter.getDefaultAdapter().enable();
    }

    @Test
    public void readingArrivesAfterConnectDiscoverAndIndication() {
        ble.requestConnect(StandInCuff.ADDRESS);
        shadowOf(Looper.getMainLooper()).idle();

        // Three broadcasts: connected, services discovered, then characteristic_changed, the only
        // action that adds to readings.
        assertEquals(3, actions.size());
        assertEquals("com.xtremeprog.sdk.ble.gatt_connected", actions.get(0));
        assertEquals("com.xtremeprog.sdk.ble.service_discovered", actions.get(1));
        assertEquals(1, readings.size());
        byte[] value = readings.get(0);
        // Bytes 1, 3 and 14 are what DeviceFragment shows as systolic, diastolic and pulse.
        assertEquals(138, value[1] & 0xff);
        assertEquals(86, value[3] & 0xff);
        assertEquals(72, value[14] & 0xff);
    }

    @Test
    public void lostLinkIsReportedAndTheNextConnectReachesTheCuffAgain() {
        ble.requestConnect(StandInCuff.ADDRESS);
        shadowOf(Looper.getMainLooper()).idle();
        // With status 0, the shadow device reports the link to the cuff as dropped.
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(StandInCuff.ADDRESS))
                .simulateGattConnectionChange(0, BluetoothProfile.STATE_DISCONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.xtremeprog.sdk.ble.gatt_disconnected", actions.get(actions.size() - 1));

        // A second connect repeats the whole sequence, so a second reading arrives, byte for byte
        // the same as the first.
        ble.requestConnect(StandInCuff.ADDRESS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, readings.size());
        assertArrayEquals(readings.get(0), readings.get(1));
    }
}
