/*
 * Runs one Bluetooth LE unlock at a time. A timed scan remembers the strongest advertiser. unLock
 * then connects to it, discovers services, enables notifications where it can and streams the
 * joined codes in chunks. The attempt ends on the first notified byte, a failure or the timeout.
 * Scan and GATT callbacks may arrive on other threads, so every outcome goes through finish, which
 * posts to the main-looper handler; the unlocking flag and the single reported result are
 * therefore settled on one thread. Call init before scanning and release when the screen goes
 * away.
 */
package com.welbefen.opendoor;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.UUID;

/**
 * Opens a door over Bluetooth LE: startBleScan keeps the strongest door lock found nearby, unLock
 * connects to it, writes the unlock code (in 20-byte writes) to its writable characteristic and
 * reports the first byte the door notifies back. Results go to the UnLockCallBack on the main
 * thread (codes in UnLockCallBack).
 */
public class UnlockHelper {

	private static final String TAG = "UnlockHelper";
	/**
	 * Standard Bluetooth Client Characteristic Configuration descriptor; writing
	 * ENABLE_NOTIFICATION_VALUE to it asks the door to send notifications.
	 */
	private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	private static final long SCAN_PERIOD = 10000;
	/**
	 * If no result is reported within 10 s of unLock, the timeout runnable ends the attempt with
	 * 6.
	 */
	private static final long UNLOCK_TIMEOUT = 10000;

	private final Activity activity;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private UnLockCallBack callBack;
	private BluetoothAdapter adapter;
	/**
	 * Best device of the current scan and its signal strength, written by the scan callback and
	 * read by unLock under the lock on this object.
	 */
	private BluetoothDevice door;
	private int doorRssi;
	private boolean scanning;
	private BluetoothGatt gatt;
	private BluetoothGattCharacteristic writeCharacteristic;
	/**
	 * The joined code bytes and how many have been handed to the stack; written advances by at
	 * most 20 per write.
	 */
	private byte[] pending;
	private int written;
	/**
	 * True from a started unLock until its first result; it blocks a second unLock and makes
	 * finish drop any later results.
	 */
	private boolean unlocking;

	private final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
			synchronized (UnlockHelper.this) {
				// Keeps the device with the higher RSSI, in dBm and usually negative: a report at
				// -50 replaces one at -70, while one at -80 is ignored.
				if (door == null || rssi > doorRssi) {
					door = device;
					doorRssi = rssi;
				}
			}
		}
	};

	private final Runnable stopScan = new Runnable() {
		@Override
		public void run() {
			stopBleScan();
		}
	};

	private final Runnable timeout = new Runnable() {
		@Override
		public void run() {
			finish(6);
		}
	};

	public UnlockHelper(Activity activity) {
		this.activity = activity;
	}

	public void setOnUnlockListener(UnLockCallBack callBack) {
		this.callBack = callBack;
	}

	public void init() {
		BluetoothManager manager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
		// A missing service leaves adapter null, which makes startBleScan do nothing.
		adapter = manager == null ? null : manager.getAdapter();
	}

	public void startBleScan() {
		// Returns early without an enabled adapter or while a scan runs; in that case door keeps
		// whatever an earlier scan chose.
		if (adapter == null || !adapter.isEnabled() || scanning) {
			return;
		}
		synchronized (this) {
			// Forgets the previous scan's choice so only devices heard in this scan count.
			door = null;
		}
		// Records whether the stack accepted the scan; the stop is posted either way and is
		// harmless if no scan started.
		scanning = adapter.startLeScan(scanCallback);
		handler.postDelayed(stopScan, SCAN_PERIOD);
	}

	private void stopBleScan() {
		// Removing the pending stop keeps an older delayed stop from cutting a later scan short.
		handler.removeCallbacks(stopScan);
		if (scanning && adapter != null) {
			adapter.stopLeScan(scanCallback);
		}
		scanning = false;
	}

	/**
	 * Sends the codes, one after the other in a single write sequence, to the door found by the scan.
	 */
	public void unLock(String[] codes) {
		if (unlocking) {
			return;
		}
		stopBleScan();
		BluetoothDevice device;
		synchronized (this) {
			device = door;
		}
		// These cases are reported at once on the caller's thread through result rather than
		// finish, and unlocking stays false.
		if (device == null || codes == null || codes.length == 0) {
			result(8);
			return;
		}
		StringBuilder all = new StringBuilder();
		for (String code : codes) {
			all.append(code);
		}
		// Codes are joined without separators: {"12", "345"} becomes the five UTF-8 bytes of
		// "12345".
		pending = all.toString().getBytes(Charset.forName("UTF-8"));
		written = 0;
		unlocking = true;
		// The timeout is armed before connecting, so a connection that never completes still ends
		// with 6.
		handler.postDelayed(timeout, UNLOCK_TIMEOUT);
		gatt = device.connectGatt(activity, false, gattCallback);
	}

	public void release() {
		stopBleScan();
		// Clearing all messages also drops finish posts that have not run yet, so no result
		// arrives after release.
		handler.removeCallbacksAndMessages(null);
		unlocking = false;
		closeGatt();
	}

	private void closeGatt() {
		if (gatt != null) {
			gatt.disconnect();
			gatt.close();
			gatt = null;
		}
	}

	private void finish(final int code) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Only the first result of an attempt is reported; a timeout or disconnect that
				// follows the door's answer is dropped here.
				if (!unlocking) {
					return;
				}
				unlocking = false;
				// Cancels the pending timeout so it cannot end a later attempt.
				handler.removeCallbacks(timeout);
				closeGatt();
				result(code);
			}
		});
	}

	private void result(int code) {
		Log.i(TAG, "unlock result " + code);
		if (callBack != null) {
			callBack.onUnlockResult(code);
		}
	}

	private void writeNext(BluetoothGatt g) {
		// Every byte has been sent; the door's notification is awaited.
		if (written >= pending.length) {
			return;
		}
		// Chunks of at most 20 bytes: 45 bytes go as 0-20, 20-40 and 40-45, each sent only after
		// the previous write's callback succeeds.
		int end = Math.min(written + 20, pending.length);
		writeCharacteristic.setValue(Arrays.copyOfRange(pending, written, end));
		written = end;
		// A write the stack refuses ends the attempt with 7.
		if (!g.writeCharacteristic(writeCharacteristic)) {
			finish(7);
		}
	}

	private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
			// Services are discovered on every connect; any disconnect, whatever its status, ends
			// the attempt with 7.
			if (newState == BluetoothGatt.STATE_CONNECTED) {
				g.discoverServices();
			} else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
				finish(7);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt g, int status) {
			BluetoothGattCharacteristic notify = null;
			writeCharacteristic = null;
			// Takes the first writable characteristic, with or without response, and the first
			// notifying one, in service order; they may come from different services.
			for (BluetoothGattService service : g.getServices()) {
				for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
					int p = c.getProperties();
					if (writeCharacteristic == null && (p & (BluetoothGattCharacteristic.PROPERTY_WRITE
							| BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
						writeCharacteristic = c;
					}
					if (notify == null && (p & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
						notify = c;
					}
				}
			}
			// A failed discovery or no writable characteristic is reported as 3.
			if (status != BluetoothGatt.GATT_SUCCESS || writeCharacteristic == null) {
				finish(3);
				return;
			}
			BluetoothGattDescriptor config = notify == null ? null : notify.getDescriptor(CLIENT_CONFIG);
			// If notifications cannot be enabled or the descriptor write is refused, the code is
			// written right away instead.
			if (config != null && g.setCharacteristicNotification(notify, true)) {
				// The code is written once the door accepts notifications (onDescriptorWrite).
				config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
				if (g.writeDescriptor(config)) {
					return;
				}
			}
			writeNext(g);
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
			// The descriptor write's status is not checked; writing starts either way.
			writeNext(g);
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
			// Each successful chunk write triggers the next chunk.
			if (status != BluetoothGatt.GATT_SUCCESS) {
				finish(7);
			} else {
				writeNext(g);
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
			byte[] value = c.getValue();
			if (value != null && value.length > 0) {
				// The first byte of the notification is the result, widened from a signed byte; a
				// 1 means success in UnLockCallBack's codes. Empty notifications are ignored.
				finish(value[0]);
			}
		}
	};
}
