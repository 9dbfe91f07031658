/*
 * Wraps a platform BluetoothGattService so that callers see only its UUID and its characteristics,
 * each wrapped as a BleGattCharacteristic.
 */
package com.mitano.ehealth.ble.sdk;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A service found on a connected device.
 */
public class BleGattService {

	private final BluetoothGattService mService;

	public BleGattService(BluetoothGattService service) {
		mService = service;
	}

	public UUID getUuid() {
		return mService.getUuid();
	}

	public List<BleGattCharacteristic> getCharacteristics() {
		// Each call builds a new list of new wrappers. The wrappers still point at the same
		// platform characteristics.
		List<BleGattCharacteristic> characteristics = new ArrayList<BleGattCharacteristic>();
		for (BluetoothGattCharacteristic characteristic : mService.getCharacteristics()) {
			characteristics.add(new BleGattCharacteristic(characteristic));
		}
		return characteristics;
	}
}
