/*
 * Ends a stalled unlock attempt: it clears opening, reports failure 10002 and disconnects. If an
 * outcome already cleared opening, it does nothing.
 */
package com.telvozo.access.utils;

import android.util.Log;

/**
 * 蓝牙超时任务
 */
final class TimeoutTask implements Runnable {
	private TelvozoBluetoothOperation operation;

	TimeoutTask(TelvozoBluetoothOperation activity) {
		operation = activity;
	}

	@Override
	public final void run() {
		Log.w(operation.tag, "ble timeout");
		if (!operation.opening) {
			return;
		}
		operation.opening = false;
		TelvozoBluetoothOperation.listener.onFailure(null, "10002");
		operation.smartService.disconnect();
	}
}
