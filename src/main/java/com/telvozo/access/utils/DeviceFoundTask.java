/*
 * Filters one BLE scan result and records it in the shared operation's lists. A device is kept
 * only if its advertised service UUIDs include the unlock service, its RSSI is at least -90, and
 * its address was not already seen in this scan. scanLeDevice clears both lists when a scan
 * starts, and ScanTask reads bleScanInfos after the scan period.
 */
package com.telvozo.access.utils;

import android.bluetooth.BluetoothDevice;

import com.telvozo.access.entity.BleScanInfo;

import java.util.List;
import java.util.UUID;

/**
 * 蓝牙发现新设备后的处理任务
 */
final class DeviceFoundTask implements Runnable {
	private ScanCallback scanCallback;
	private final byte[] scanRecord;
	private final int rssi;
	private final BluetoothDevice device;

	DeviceFoundTask(ScanCallback callback, byte[] record, int rssi, BluetoothDevice device) {
		this.scanCallback = callback;
		this.scanRecord = record;
		this.rssi = rssi;
		this.device = device;
	}

	@Override
	public final void run() {
		TelvozoBluetoothOperation operation = this.scanCallback.operation;
		UUID[] uuids = TelvozoBluetoothOperation.getServiceUuids();
		boolean somethingMatches = false;
		// getServiceUuids always returns one UUID, so with the shown code the advertised list is
		// always checked against the unlock service.
		if (uuids != null && uuids.length != 0) {
			List serviceUuids = operation.parseServiceUuids(this.scanRecord);
			for (UUID uuid : uuids) {
				if (serviceUuids.contains(uuid)) {
					somethingMatches = true;
					break;
				}
			}
		} else {
			somethingMatches = true;
		}
		// The address set drops repeated advertisements from the same device. An unnamed device is
		// stored with an empty name, and ScanTask later compares that name against the configured
		// device names.
		if (somethingMatches && this.rssi >= -90 && !operation.seenAddresses.contains(this.device.getAddress())) {
			BleScanInfo bleScanInfo = new BleScanInfo();
			bleScanInfo.name = (this.device.getName() == null ? "" : this.device.getName());
			bleScanInfo.address = this.device.getAddress();
			operation.bleScanInfos.add(bleScanInfo);
			operation.seenAddresses.add(this.device.getAddress());
		}
	}
}
