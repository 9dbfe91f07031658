package com.mitano.ehealth.ble;

import java.util.HashMap;

/**
 * Names of the standard GATT services and characteristics, keyed by the upper-case form of their
 * 128-bit UUID. The device screens look up each discovered characteristic here and listen to the
 * one named "Blood Pressure Measurement".
 */
public class Utils {

	public static final HashMap<String, String> BLE_SERVICES = new HashMap<String, String>();

	public static final HashMap<String, String> BLE_CHARACTERISTICS = new HashMap<String, String>();

	static {
		BLE_SERVICES.put(uuid("1800"), "Generic Access");
		BLE_SERVICES.put(uuid("1801"), "Generic Attribute");
		BLE_SERVICES.put(uuid("180A"), "Device Information");
		BLE_SERVICES.put(uuid("180F"), "Battery Service");
		BLE_SERVICES.put(uuid("1810"), "Blood Pressure");

		BLE_CHARACTERISTICS.put(uuid("2A00"), "Device Name");
		BLE_CHARACTERISTICS.put(uuid("2A01"), "Appearance");
		BLE_CHARACTERISTICS.put(uuid("2A05"), "Service Changed");
		BLE_CHARACTERISTICS.put(uuid("2A19"), "Battery Level");
		BLE_CHARACTERISTICS.put(uuid("2A24"), "Model Number String");
		BLE_CHARACTERISTICS.put(uuid("2A29"), "Manufacturer Name String");
		BLE_CHARACTERISTICS.put(uuid("2A35"), "Blood Pressure Measurement");
		BLE_CHARACTERISTICS.put(uuid("2A36"), "Intermediate Cuff Pressure");
		BLE_CHARACTERISTICS.put(uuid("2A49"), "Blood Pressure Feature");
	}

	/** The full UUID of a 16-bit Bluetooth SIG number, upper case. */
	private static String uuid(String shortUuid) {
		return "0000" + shortUuid + "-0000-1000-8000-00805F9B34FB";
	}
}
