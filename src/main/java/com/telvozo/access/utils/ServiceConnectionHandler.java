/*
 * Binding callback for BtSmartService. It publishes the service on the shared operation and, if a
 * connection was requested before the bind finished, carries it out now.
 */
package com.telvozo.access.utils;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.telvozo.access.btsmart.BtSmartService;

/**
 * 绑定 BtSmartService 后保存服务实例，断开后清空
 */
final class ServiceConnectionHandler implements ServiceConnection {
	private TelvozoBluetoothOperation operation;

	ServiceConnectionHandler(TelvozoBluetoothOperation operation) {
		this.operation = operation;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		operation.smartService = ((BtSmartService.LocalBinder) binder).getService();
		String address = operation.pendingAddress;
		// Cleared before connecting so a stored address is used at most once. It is dropped
		// instead when the open attempt is no longer running.
		operation.pendingAddress = null;
		if (address != null && operation.opening) {
			operation.connectDevice(address);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		operation.smartService = null;
	}
}
