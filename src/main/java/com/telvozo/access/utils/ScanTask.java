/*
 * Runs when the scan period ends. It stops scanning and pairs each scanned device with the first
 * configured device of the same name. When exactly one gate matches, it connects straight away;
 * otherwise it posts message 3 with the match list to the unlock handler.
 */
package com.telvozo.access.utils;

import android.os.Message;
import android.util.Log;

import com.telvozo.access.entity.BleScanInfo;
import com.telvozo.access.entity.DeviceInfo;
import com.telvozo.access.entity.TelvozoGateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙搜索结束后的处理任务
 */
final class ScanTask implements Runnable {
	private TelvozoBluetoothOperation operation;

	ScanTask(TelvozoBluetoothOperation activity) {
		operation = activity;
	}

	@Override
	public final void run() {
		//搜索动作已经完成
		operation.scanLeDevice(false);
		Log.i(operation.tag, "doAfterSearch bleScanInfo.size = " + operation.bleScanInfos.size());
		List<DeviceInfo> deviceInfos = operation.unlockInfo.getDeviceList();
		List<TelvozoGateInfo> gateInfos = new ArrayList<TelvozoGateInfo>();
		for (BleScanInfo scanInfo : operation.bleScanInfos) {
			for (DeviceInfo deviceInfo : deviceInfos) {
				// Matching uses the advertised name only. The id comes from the configured
				// deviceNo and the MAC address from the scan. The break keeps at most one gate per
				// scanned device, even when names repeat in the device list.
				if (deviceInfo.getDeviceName().equals(scanInfo.name)) {
					TelvozoGateInfo gateInfo = new TelvozoGateInfo();
					gateInfo.setId(deviceInfo.getDeviceNo());
					gateInfo.setName(deviceInfo.getDeviceName());
					gateInfo.setMacAddress(scanInfo.address);
					gateInfos.add(gateInfo);
					break;
				}
			}
		}
		// Zero matches and several matches both go to the handler. With one match, gateSelected
		// lets the handler retry the connection once if it fails.
		if (gateInfos.size() == 1) {
			TelvozoGateInfo gateInfo = gateInfos.get(0);
			operation.unlockInfo.setGateInfo(gateInfo);
			operation.gateSelected = true;
			operation.connectDevice(gateInfo.getMacAddress());
		} else {
			if (operation.bleHandler != null) {
				Message message = new Message();
				message.what = 3;
				// A null obj means nothing was scanned at all. The handler reports that as a
				// different failure from an empty list, which means devices were found but none
				// were configured.
				if (operation.bleScanInfos.size() == 0) {
					message.obj = null;
				} else {
					message.obj = gateInfos;
				}
				operation.bleHandler.sendMessage(message);
			} else {
				Log.w(operation.tag, "bleHandler is null");
			}
		}
	}
}
