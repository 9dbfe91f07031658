package com.mitano.ehealth.host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.UUID;

import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Stand-in for the Bluetooth blood-pressure cuff (a "Yuwell" monitor), built on Robolectric's
 * Bluetooth shadows. It answers the phone's LE scan under its name ({@link #advertise()}), accepts
 * GATT connections, offers its serial service ffe0/ffe1 and the Blood Pressure service 1810 whose
 * Blood Pressure Measurement characteristic 2A35 indicates, and once the app switches indication
 * on it sends its reading in the 2A35 layout: flags, systolic, diastolic, mean pressure (SFLOAT),
 * a 7-byte time stamp, pulse (SFLOAT).
 */
public class StandInCuff {

    public static final String NAME = "Yuwell BP";
    public static final String ADDRESS = "00:1B:35:00:00:01";

    static final UUID SERIAL_SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    static final UUID SERIAL_DATA = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    static final UUID BLOOD_PRESSURE = UUID.fromString("00001810-0000-1000-8000-00805f9b34fb");
    static final UUID MEASUREMENT = UUID.fromString("00002a35-0000-1000-8000-00805f9b34fb");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final BluetoothDevice device;
    private final byte[] reading;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** A cuff switched on, holding one finished reading. */
    public StandInCuff(int systolic, int diastolic, int pulse) {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int mean = (systolic + 2 * diastolic) / 3;
        reading = new byte[] {
                0x06, // time stamp and pulse present, mmHg
                (byte) systolic, (byte) (systolic >> 8 & 0x0F),
                (byte) diastolic, (byte) (diastolic >> 8 & 0x0F),
                (byte) mean, (byte) (mean >> 8 & 0x0F),
                (byte) year, (byte) (year >> 8), (byte) (now.get(Calendar.MONTH) + 1),
                (byte) now.get(Calendar.DAY_OF_MONTH), (byte) now.get(Calendar.HOUR_OF_DAY),
                (byte) now.get(Calendar.MINUTE), (byte) now.get(Calendar.SECOND),
                (byte) pulse, (byte) (pulse >> 8 & 0x0F)};
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        shadowOf(device).setName(NAME);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    /** Sends one advertisement (flags, complete local name) to every LE scan running on the phone. */
    public void advertise() {
        byte[] name = NAME.getBytes(StandardCharsets.UTF_8);
        byte[] record = new byte[5 + name.length];
        record[0] = 2;
        record[1] = 0x01;
        record[2] = 0x06;
        record[3] = (byte) (name.length + 1);
        record[4] = 0x09;
        System.arraycopy(name, 0, record, 5, name.length);
        for (BluetoothAdapter.LeScanCallback scan
                : new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
            scan.onLeScan(device, -60, record);
        }
    }

    /** A new GATT client of the phone reached this cuff: serve it, then complete the connection. */
    private void accept(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattService serial = new BluetoothGattService(SERIAL_SERVICE,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        serial.addCharacteristic(new BluetoothGattCharacteristic(SERIAL_DATA,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattService bloodPressure = new BluetoothGattService(BLOOD_PRESSURE,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic measurement = new BluetoothGattCharacteristic(MEASUREMENT,
                BluetoothGattCharacteristic.PROPERTY_INDICATE, 0);
        measurement.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        bloodPressure.addCharacteristic(measurement);
        shadow.addDiscoverableService(serial);
        shadow.addDiscoverableService(bloodPressure);
        shadow.allowCharacteristicNotification(measurement);

        // Sits between the shadow and the app's callback to hear the indication being switched on.
        BluetoothGattCallback app = shadow.getGattCallback();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                app.onDescriptorWrite(g, d, status);
                if (d.getCharacteristic() == measurement
                        && Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_INDICATION_VALUE)) {
                    handler.post(() -> {
                        if (shadow.isConnected()) {
                            measurement.setValue(reading);
                            app.onCharacteristicChanged(g, measurement, reading.clone());
                        }
                    });
                }
            }
        });
        handler.post(() -> shadow.notifyConnection(ADDRESS));
    }
}
