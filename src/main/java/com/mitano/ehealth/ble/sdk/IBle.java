package com.mitano.ehealth.ble.sdk;

import java.util.ArrayList;

/**
 * Bluetooth LE requests for devices named by their address. Results arrive as the broadcasts
 * listed in {@link BleService#getIntentFilter()}.
 */
public interface IBle {
	/**
	 * connect to a device; gatt_connected follows, then service_discovered
	 * @param address address of target device's bluetooth
	 * @return whether the connect operation was started
	 */
	boolean requestConnect(String address);

	/**
	 * @param address address of target device's bluetooth
	 * @return the services found on the device, or null when it is not connected
	 */
	ArrayList<BleGattService> getServices(String address);

	/**
	 * enable indication of a characteristic; each value it sends arrives as characteristic_changed
	 * @param address address of target device's bluetooth
	 * @param characteristic characteristic from getServices
	 * @return whether the request was sent to the device
	 */
	boolean requestIndication(String address, BleGattCharacteristic characteristic);

	/**
	 * drop the connection to a device
	 * @param address address of target device's bluetooth
	 */
	void disconnect(String address);
}
