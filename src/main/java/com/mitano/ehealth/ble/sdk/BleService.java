/*
 * Keeps one BluetoothGatt per address in a map shared by the IBle calls and the GATT callback.
 * requestConnect opens a link and stores it. On connect the callback starts service discovery, and
 * once discovery succeeds getServices and requestIndication can be used. Indicated values come
 * back through onCharacteristicChanged. An entry leaves the map either through disconnect, which
 * also closes it, or through the callback when the link goes down.
 */
package com.mitano.ehealth.ble.sdk;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's Bluetooth LE client over android.bluetooth: one BluetoothGatt per device address.
 * What happens on a connection is sent as a broadcast (the actions below); a characteristic's
 * value travels as the byte[] extra "VALUE". The application binds this service and hands it out
 * as its IBle.
 */
public class BleService extends Service implements IBle {

	/**
	 * These action strings must match the filter from getIntentFilter and the checks in the
	 * receivers, or broadcasts are not delivered.
	 */
	public static final String BLE_GATT_CONNECTED = "com.xtremeprog.sdk.ble.gatt_connected";
	public static final String BLE_GATT_DISCONNECTED = "com.xtremeprog.sdk.ble.gatt_disconnected";
	public static final String BLE_SERVICE_DISCOVERED = "com.xtremeprog.sdk.ble.service_discovered";
	public static final String BLE_CHARACTERISTIC_CHANGED = "com.xtremeprog.sdk.ble.characteristic_changed";
	public static final String EXTRA_VALUE = "VALUE";

	/** Client Characteristic Configuration descriptor: written to switch indication on. */
	private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID
			.fromString("00002902-0000-1000-8000-00805f9b34fb");

	/**
	 * Concurrent because the GATT callback and the IBle calls may run on different threads.
	 */
	private final Map<String, BluetoothGatt> mGatts = new ConcurrentHashMap<String, BluetoothGatt>();

	private final IBinder mBinder = new LocalBinder();

	public class LocalBinder extends Binder {
		public BleService getService() {
			return BleService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	public static IntentFilter getIntentFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BLE_GATT_CONNECTED);
		filter.addAction(BLE_GATT_DISCONNECTED);
		filter.addAction(BLE_SERVICE_DISCOVERED);
		filter.addAction(BLE_CHARACTERISTIC_CHANGED);
		return filter;
	}

	/** A connection already requested for the address is kept, not opened twice. */
	@Override
	public boolean requestConnect(String address) {
		if (mGatts.containsKey(address)) {
			return true;
		}
		// autoConnect false asks for a direct connection. getRemoteDevice throws
		// IllegalArgumentException for a malformed address.
		BluetoothGatt gatt = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
				.connectGatt(this, false, mGattCallback);
		// When connectGatt returns null nothing is stored, so a later call tries again.
		if (gatt == null) {
			return false;
		}
		mGatts.put(address, gatt);
		return true;
	}

	@Override
	public ArrayList<BleGattService> getServices(String address) {
		BluetoothGatt gatt = mGatts.get(address);
		// No stored client means no connection was requested, or it has already been dropped.
		if (gatt == null) {
			return null;
		}
		ArrayList<BleGattService> services = new ArrayList<BleGattService>();
		// The platform list stays empty until discovery finishes, so callers wait for
		// service_discovered.
		for (BluetoothGattService service : gatt.getServices()) {
			services.add(new BleGattService(service));
		}
		return services;
	}

	@Override
	public boolean requestIndication(String address, BleGattCharacteristic characteristic) {
		BluetoothGatt gatt = mGatts.get(address);
		BluetoothGattCharacteristic c = characteristic.getGattCharacteristic();
		BluetoothGattDescriptor descriptor = c.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
		// The local notification switch must succeed before the configuration descriptor is
		// written, and that write is what makes the device start sending. A characteristic without
		// the descriptor cannot be indicated.
		if (gatt == null || descriptor == null || !gatt.setCharacteristicNotification(c, true)) {
			return false;
		}
		descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
		// The result only says whether the write was queued, not whether the device accepted it.
		return gatt.writeDescriptor(descriptor);
	}

	@Override
	public void disconnect(String address) {
		// Removed first, so the later disconnect callback finds no matching entry and does not
		// close this client a second time.
		BluetoothGatt gatt = mGatts.remove(address);
		if (gatt != null) {
			gatt.disconnect();
			gatt.close();
		}
	}

	private void broadcast(String action, byte[] value) {
		Intent intent = new Intent(action);
		// Limiting the broadcast to this app's package keeps measured values from reaching other
		// apps.
		intent.setPackage(getPackageName());
		if (value != null) {
			intent.putExtra(EXTRA_VALUE, value);
		}
		sendBroadcast(intent);
	}

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				broadcast(BLE_GATT_CONNECTED, null);
				// Discovery starts right after connecting. Its result arrives in
				// onServicesDiscovered.
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				// A lost link frees its client, so the next requestConnect opens a new one.
				if (mGatts.remove(gatt.getDevice().getAddress(), gatt)) {
					// remove(key, value) succeeds only while the map still holds this same client.
					// A newer connection to the address is therefore never closed here, and a
					// client already removed by disconnect is not closed twice.
					gatt.close();
				}
				broadcast(BLE_GATT_DISCONNECTED, null);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			// A failed discovery sends nothing, so listeners see no service_discovered for that
			// link.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				broadcast(BLE_SERVICE_DISCOVERED, null);
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			// The value is read from the characteristic when the callback runs and travels as the
			// byte-array extra.
			broadcast(BLE_CHARACTERISTIC_CHANGED, characteristic.getValue());
		}
	};
}
