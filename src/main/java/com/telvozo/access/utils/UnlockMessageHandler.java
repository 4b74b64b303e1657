/*
 * Turns protocol events into listener calls on the main looper. Messages 0 and 1 are unlock
 * replies, 2 is a failed connection and 3 is the scan's gate list. Each final outcome cancels the
 * timeout and clears opening.
 */
package com.telvozo.access.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.telvozo.access.entity.TelvozoGateInfo;
import com.telvozo.access.entity.UnlockInfo;

import java.util.ArrayList;

/**
 * 当收到蓝牙信息时的处理
 */
final class UnlockMessageHandler extends Handler {


	private TelvozoBluetoothOperation operation;

	UnlockMessageHandler(TelvozoBluetoothOperation activity, Looper looper) {
		super(looper);
		this.operation = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		Log.i(operation.tag, "handle ble msg");
		// Messages that arrive after a timeout or a finished attempt are dropped, so the listener
		// hears one outcome per attempt.
		if (!operation.opening) {
			return;
		}
		UnlockInfo unlockInfo;
		switch (msg.what) {
			case 0:   // success
				operation.bleHandler.removeCallbacks(operation.timeoutRunnable);
				Log.i(operation.tag, "ble event unlock success");
				unlockInfo = (UnlockInfo) msg.obj;
				// Reports the id of the gate stored in unlockInfo, set either by ScanTask or by
				// the direct openDoor.
				TelvozoBluetoothOperation.listener.onSuccess(unlockInfo.getGateInfo().getId());
				operation.opening = false;
				break;
			case 1:   // no permission
				operation.bleHandler.removeCallbacks(operation.timeoutRunnable);
				Log.i(operation.tag, "ble event NO_PERMISSION");
				unlockInfo = (UnlockInfo) msg.obj;
				TelvozoBluetoothOperation.listener.onFailure(unlockInfo.getGateInfo().getId(), "10006");
				operation.opening = false;
				break;
			case 2:   // connect fail
				Log.i(operation.tag, "ble event CONNECT_FAIL");
				unlockInfo = (UnlockInfo) msg.obj;
				// The first failure on a selected gate retries the same address once and keeps the
				// timeout running. A second failure reports 10004.
				if (operation.gateSelected) {
					operation.connectDevice(unlockInfo.getGateInfo().getMacAddress());
					operation.gateSelected = false;
					break;
				}
				operation.bleHandler.removeCallbacks(operation.timeoutRunnable);
				TelvozoBluetoothOperation.listener.onFailure(unlockInfo.getGateInfo().getId(), "10004");
				operation.opening = false;
				break;
			case 3:   // got gate info list
				operation.bleHandler.removeCallbacks(operation.timeoutRunnable);
				Log.i(operation.tag, "ble event return gate infos");
				ArrayList<TelvozoGateInfo> gateInfos = (ArrayList<TelvozoGateInfo>) msg.obj;
				// Null means nothing was scanned and reports 10003. An empty list means devices
				// were found but none matched a configured name, and reports 10006. Otherwise the
				// user picks a gate from the list, and this attempt ends, so the caller must call
				// openDoor again with the chosen gate.
				if (gateInfos == null) {
					TelvozoBluetoothOperation.listener.onFailure(null, "10003");
					operation.opening = false;
				} else {
					if (!gateInfos.isEmpty()) {
						TelvozoBluetoothOperation.listener.onSelect(gateInfos);
						operation.opening = false;
					} else {
						TelvozoBluetoothOperation.listener.onFailure(null, "10006");
						operation.opening = false;
					}
				}
				break;
			default:
				Log.w(operation.tag, "ble event ");
				break;
		}
		super.handleMessage(msg);
	}
}
