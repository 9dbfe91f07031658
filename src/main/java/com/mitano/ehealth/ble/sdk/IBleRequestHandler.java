package com.mitano.ehealth.ble.sdk;

/**
 * bluetooth operate listener.
 * implementations perform the bluetooth operations for a device.
 */

public interface IBleRequestHandler {
	/**
	 * trigger to connect bluetooth
	 * @param address address of target device's bluetooth
	 * @return whether to perform connect operation
	 */
	boolean connect(String address);
	
	/**
	 * trigger to set notification of a characteristic
	 * 
	 * @param address address of target device's bluetooth
	 * @param characteristic characteristic to be read or notify
	 * @return whether notification operation performed
	 * */
	boolean characteristicNotification(String address,BleGattCharacteristic characteristic);
	/**
	 * trigger to write bluetooth data
	 * @param address address of target device's bluetooth
	 * @param characteristic characteristic to be written
	 * @return whether writen operation performed
	 */
	boolean writeCharacteristic(String address,BleGattCharacteristic characteristic);
	
	/**
	 * trigger to read bluetooth data
	 * @param address address of target device's bluetooth
	 * @param characteristic characteristic to be read or notify
	 * @return whether read operation performed
	 */
	boolean readCharacteristic(String address,BleGattCharacteristic characteristic);
}
