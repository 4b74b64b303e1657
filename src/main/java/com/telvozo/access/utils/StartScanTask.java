/*
 * Runnable form of starting an LE scan that reports to the operation's shared leScanCallback.
 */
package com.telvozo.access.utils;

/**
 * 开始蓝牙扫描的任务
 */
final class StartScanTask implements Runnable {
	private TelvozoBluetoothOperation operation;

	StartScanTask(TelvozoBluetoothOperation operation) {
		this.operation = operation;
	}

	@Override
	public final void run() {
		operation.bluetoothAdapter.startLeScan(operation.leScanCallback);
	}
}
