package com.mitano.ehealth.ble.sdk;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.UUID;

/**
 * A characteristic of a service found on a connected device.
 */
public class BleGattCharacteristic {

	private final BluetoothGattCharacteristic mCharacteristic;

	public BleGattCharacteristic(BluetoothGattCharacteristic characteristic) {
		mCharacteristic = characteristic;
	}

	public UUID getUuid() {
		return mCharacteristic.getUuid();
	}

	BluetoothGattCharacteristic getGattCharacteristic() {
		return mCharacteristic;
	}
}
