/*
 * Scan callback that passes every advertisement, with its signal strength and raw record, to a
 * DeviceFoundTask run on the activity's UI thread rather than on the thread that delivers the
 * scan.
 */
package com.telvozo.access.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/**
 * 蓝牙扫描回调，发现设备后交给 DeviceFoundTask 在主线程处理
 */
final class ScanCallback implements BluetoothAdapter.LeScanCallback {
	TelvozoBluetoothOperation operation;

	ScanCallback(TelvozoBluetoothOperation operation) {
		this.operation = operation;
	}

	@Override
	public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
		operation.activity.runOnUiThread(new DeviceFoundTask(this, scanRecord, rssi, device));
	}
}
