/*
 * Runs one BLE unlock attempt at a time from a single shared instance. openDoor parses the JSON
 * unlock info, then either scans for 500 ms or connects to a given gate, and a timeout task on the
 * main-looper handler bounds the whole attempt. Scan results pass through ScanCallback and
 * DeviceFoundTask into bleScanInfos, ScanTask matches them, and connectDevice hands the address to
 * the bound BtSmartService. transmitBlePacket cuts outgoing packets into frames of at most 20
 * bytes. handleReceivedPacket reassembles replies into dataBuffer and posts the result to
 * UnlockMessageHandler, which clears opening.
 */
package com.telvozo.access.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.telvozo.access.btsmart.BtSmartService;
import com.telvozo.access.entity.BleScanInfo;
import com.telvozo.access.entity.DeviceInfo;
import com.telvozo.access.entity.TelvozoGateInfo;
import com.telvozo.access.entity.UnlockInfo;
import com.telvozo.access.interfaces.TelvozoBluetoothOperationListener;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is mainly using for Android Bluetooth 4.0 communication.  When a user click unlock button,
 * the phone will scan unlock devices around, if there're devices around the Android phone, the method
 * called onSelect of TelvozoBluetoothOperationListener will be called, user should select a gate from the
 * list, then call openDoor method with the selected gate info to unlock.
 * <p/>
 * if you prefer auto unlock, you could use openDoor method with a proper timeout parameter.
 * <p/>
 * Note. if you selected openDoor method to unlock, you should implement onSelect function!!!!
 */
public class TelvozoBluetoothOperation {
	/**
	 * 开门服务的UUID
	 */
	protected final static UUID serviceUuid = UUID.fromString("039FA342-34C1-11E4-99E2-7845C4A6DF7D");
	/**
	 * 开门数据写入的特征UUID
	 */
	protected final static UUID characteristicUuid = UUID.fromString("039FA343-34C1-11E4-99E3-7845C4A6DF7D");
	final String tag = TelvozoBluetoothOperation.class.getSimpleName();
	/**
	 * This field is static, so every getInstance call replaces the listener used by this class and
	 * all the task classes, even when an existing instance is returned.
	 */
	static TelvozoBluetoothOperationListener listener;
	private static TelvozoBluetoothOperation instance;
	/**
	 * 蓝牙扫描只维持500毫秒
	 */
	private static Handler scanHandler = new Handler();
	BtSmartService smartService = null;
	/**
	 * 此次是否正在开门
	 */
	boolean opening = false;
	/**
	 * Sequence number written into each first frame. transmitBlePacket increments it on every
	 * call, and only its low 8 bits are sent.
	 */
	int packetSeq = 1;
	/**
	 * Reassembly state for incoming frames. The flag and total come from the 0xC5 first frame, and
	 * received counts the payload bytes appended so far. All three are used when the 0xC7 last
	 * frame arrives.
	 */
	int packetFlag = 0;
	int packetTotal = 0;
	int packetReceived = 0;
	/**
	 * Once a chunk contains a byte outside printable ASCII, the rest of the message is stored as
	 * hex. Each first frame resets this flag to false.
	 */
	boolean binaryData = false;
	/**
	 * Holds the reassembled reply as text or hex. It is emptied after every last frame.
	 */
	StringBuilder dataBuffer = new StringBuilder();
	/**
	 * 已经扫描到的蓝牙地址，用于去重
	 */
	HashSet<String> seenAddresses = new HashSet<String>();
	BluetoothAdapter bluetoothAdapter = null;
	/**
	 * 蓝牙查找最大的时间为500毫秒
	 */
	private long scanPeriod = 500;
	/**
	 * Copy-on-write, so ScanTask iterates over a snapshot even if DeviceFoundTask adds entries at
	 * the same time.
	 */
	CopyOnWriteArrayList<BleScanInfo> bleScanInfos = new CopyOnWriteArrayList<BleScanInfo>();
	Activity activity;
	UnlockInfo unlockInfo;
	private BluetoothManager bluetoothManager = null;
	/**
	 * Set when a gate is chosen directly or is the single scan match. UnlockMessageHandler uses it
	 * to allow one reconnect after a connection failure, then clears it.
	 */
	boolean gateSelected = false;
	/**
	 * 服务绑定前要连接的门禁地址，绑定后再连接
	 */
	String pendingAddress = null;
	/**
	 * 处理开门结果等消息
	 */
	Handler bleHandler = new UnlockMessageHandler(this, Looper.getMainLooper());
	/**
	 * BLE超时任务
	 */
	Runnable timeoutRunnable = new TimeoutTask(this);
	/**
	 * 服务的回调函数，用于连接或断开服务
	 */
	private ServiceConnection serviceConnection = new ServiceConnectionHandler(this);
	/**
	 * 扫描结束后的处理任务
	 */
	private Runnable scanRunnable = new ScanTask(this);
	/**
	 * 当搜索到设备时，直接汇报
	 */
	BluetoothAdapter.LeScanCallback leScanCallback = new ScanCallback(this);

	/**
	 * Binding is asynchronous, so smartService stays null until the connection callback arrives.
	 * Until then connectDevice parks the address in pendingAddress. The string "bluetooth" is the
	 * value of Context.BLUETOOTH_SERVICE.
	 */
	private TelvozoBluetoothOperation(Activity activity) {
		this.activity = activity;
		Intent serviceIntent = new Intent(activity, BtSmartService.class);
		activity.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
		this.bluetoothManager = (BluetoothManager) this.activity.getSystemService("bluetooth");
		this.bluetoothAdapter = this.bluetoothManager.getAdapter();
	}

	/**
	 * Creates the instance lazily with the first activity given; later activities are not used.
	 * The listener is replaced on every call.
	 */
	public static TelvozoBluetoothOperation getInstance(Activity activity, TelvozoBluetoothOperationListener _listener) {
		listener = _listener;
		if (instance == null) {
			instance = new TelvozoBluetoothOperation(activity);
		}
		return instance;
	}

	public void close() {
	}

	/**
	 * Unbinds only when the service is connected. It drops the singleton so that the next
	 * getInstance builds a new object with the activity it receives. No other field, and no
	 * pending timeout, is reset here.
	 */
	public void destroy() {
		if (smartService != null) {
			activity.unbindService(serviceConnection);
		}
		instance = null;
	}

	/**
	 * The method is used to open the door bluetoothly.  It will scan ble gates around, if there's
	 * only one gate, it will open the gate directly,
	 * Otherwise, the onSelect method will be called back.
	 * This function starts a timeout task with the timeout param,  onFailure function will be
	 * invoked if there's any bluetooth operation exception.
	 *
	 * @param UnlockInfo   Json string of the unlock info.
	 * @param timeoutInSec timeout in seconds.
	 */
	public void openDoor(String UnlockInfo, int timeoutInSec) {
		// Only one attempt runs at a time. opening is cleared by every failure return below, by
		// UnlockMessageHandler when an outcome arrives, or by TimeoutTask.
		if (opening) {
			Log.i(tag, "try to open now!");
			return;
		}

		opening = true;

		// BluetoothAdapter.LeScanCallback needs API 18 (JELLY_BEAN_MR2). Below that, the attempt
		// fails with 10007 before the adapter is touched.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			Log.w(tag, "build version = " + Build.VERSION.SDK_INT + " ,ble no support!");
			listener.onFailure(null, "10007");
			opening = false;
			return;
		}
		// A device with no adapter, or with Bluetooth turned off, fails with 10001.
		if (BluetoothAdapter.getDefaultAdapter() == null || !BluetoothAdapter.getDefaultAdapter().isEnabled()) {
			Log.i(tag, "bluetooth disable");
			listener.onFailure(null, "10001");
			opening = false;
			return;
		}
		// Binds again if no service is connected yet. The bind completes later, so a connect that
		// happens before then is parked in pendingAddress.
		if (smartService == null) {
			Intent serviceIntent = new Intent(activity, BtSmartService.class);
			activity.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
		}
		if (bluetoothAdapter == null) {
			this.bluetoothManager = (BluetoothManager) this.activity.getSystemService("bluetooth");
			this.bluetoothAdapter = this.bluetoothManager.getAdapter();
		}
		try {
			if (!parseUnlockInfo(UnlockInfo)) {
				Log.i(tag, "ble code err!");
				listener.onFailure(null, "10005");
				opening = false;
				return;
			}
			scanLeDevice(true);
			// The timeout starts together with the scan and covers scanning, connecting and the
			// exchange. For example, timeoutInSec 5 posts TimeoutTask 5000 ms later.
			this.bleHandler.postDelayed(timeoutRunnable, timeoutInSec * 1000);
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(tag, "JSONException ble code err!");
			listener.onFailure(null, "10005");
			opening = false;
			return;
		}
	}

	/**
	 * Open the given gate directly without scanning.
	 *
	 * @param UnlockInfo   Json string of the unlock info.
	 * @param timeoutInSec timeout in seconds.
	 * @param gateInfo     the gate to open.
	 */
	public void openDoor(String UnlockInfo, int timeoutInSec, TelvozoGateInfo gateInfo) {
		// Same guards as the scanning openDoor, but the adapter check is inverted. Its failure
		// path is at the end of the method.
		if (opening) {
			Log.i(tag, "try to open now!");
			return;
		}

		opening = true;

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			Log.w(tag, "build version = " + Build.VERSION.SDK_INT + " ,ble no support!");
			listener.onFailure(null, "10007");
			opening = false;
			return;
		}
		if (BluetoothAdapter.getDefaultAdapter() != null && BluetoothAdapter.getDefaultAdapter().isEnabled()) {
			if (smartService == null) {
				Intent serviceIntent = new Intent(activity, BtSmartService.class);
				activity.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
			}
			if (bluetoothAdapter == null) {
				this.bluetoothManager = (BluetoothManager) this.activity.getSystemService("bluetooth");
				this.bluetoothAdapter = this.bluetoothManager.getAdapter();
			}
			try {
				if (!parseUnlockInfo(UnlockInfo)) {
					Log.i(tag, "ble code err!");
					listener.onFailure(null, "10005");
					opening = false;
					return;
				}
				// Skips the scan. The supplied gate is stored so the result messages can report
				// its id, it is connected at once, and gateSelected allows one retry if the
				// connect fails.
				unlockInfo.setGateInfo(gateInfo);
				gateSelected = true;
				connectDevice(gateInfo.getMacAddress());
				this.bleHandler.postDelayed(timeoutRunnable, timeoutInSec * 1000);
				return;
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e(tag, "JSONException ble code err!");
				listener.onFailure(null, "10005");
				opening = false;
				return;
			}
		}
		// Reached only when the adapter is missing or disabled.
		Log.i(tag, "bluetooth disable");
		listener.onFailure(null, "10001");
		opening = false;
	}

	/**
	 * 开始或停止扫描BLE设备
	 *
	 * @param switchOn true to start scanning, false to stop.
	 */
	void scanLeDevice(boolean switchOn) {
		// Starting a scan clears the previous results, arms ScanTask scanPeriod (500 ms) ahead,
		// and starts the LE scan on the UI thread through StartScanTask. Stopping cancels a
		// pending ScanTask, so an early stop also skips the matching step.
		if (bluetoothAdapter != null) {
			Log.v(tag, "scanLeDevice " + switchOn);
			if (switchOn) {
				this.seenAddresses.clear();
				this.bleScanInfos.clear();
				scanHandler.postDelayed(this.scanRunnable, scanPeriod);
				activity.runOnUiThread(new StartScanTask(this));
			} else {
				scanHandler.removeCallbacks(this.scanRunnable);
				bluetoothAdapter.stopLeScan(leScanCallback);
			}
		} else {
			// With no adapter, no scan starts and no ScanTask is posted, so the attempt ends only
			// when the timeout fires.
			this.bluetoothAdapter = this.bluetoothManager.getAdapter();
		}
	}

	/**
	 * This method parse the json string into the inner struct:  UnlockInfo
	 *
	 * @param info Json string of the unlock info.
	 * @return true/false on success or failed.
	 * @throws org.json.JSONException
	 */
	private boolean parseUnlockInfo(String info) throws JSONException {
		// unlockInfo is replaced before parsing, so a failed parse leaves a partly filled object
		// behind. The org.json getters throw JSONException for a missing or mistyped key instead
		// of returning null.
		unlockInfo = new UnlockInfo();
		JSONObject json = new JSONObject(info);
		unlockInfo.setUseType((byte) json.getInt("useType"));
		unlockInfo.setCardNo(json.getLong("cardNo"));
		JSONArray deviceList = json.getJSONArray("deviceList");
		if (deviceList == null) {
			return false;
		}
		// An empty device list is rejected because no scanned gate could ever match it.
		if (deviceList.length() <= 0) {
			return false;
		}
		List<DeviceInfo> deviceInfos = new ArrayList<DeviceInfo>();
		// For example,
		// {"useType":1,"cardNo":42,"deviceList":[{"deviceName":"GateA","deviceNo":"7"}]} yields
		// one DeviceInfo with name GateA and number "7".
		for (int i = 0; i < deviceList.length(); i++) {
			JSONObject object = deviceList.getJSONObject(i);
			if (object == null) {
				return false;
			}
			String name = object.getString("deviceName");
			if (name == null) {
				return false;
			}
			String id = object.getString("deviceNo");
			if (id == null) {
				return false;
			}
			DeviceInfo info1 = new DeviceInfo();
			info1.setDeviceNo(id);
			info1.setDeviceName(name);
			deviceInfos.add(info1);
		}
		unlockInfo.setDeviceList(deviceInfos);
		return true;
	}

	/**
	 * Fetch unlock service's UUID.
	 *
	 * @return bluetooth supported unlock service UUID.
	 */
	protected static UUID[] getServiceUuids() {
		// Always returns exactly one UUID, the unlock service, which DeviceFoundTask requires in
		// each advertisement.
		UUID[] uuids = new UUID[1];
		uuids[0] = serviceUuid;
		return uuids;
	}

	/**
	 * Parse the service UUIDs advertised in the scan record.
	 *
	 * @param advertisedData scan record of the found device.
	 * @return list of the advertised service UUIDs.
	 */
	List<UUID> parseServiceUuids(byte[] advertisedData) {
		// Walks the advertisement as Bluetooth length-type-data structures, where len counts the
		// type byte plus the data. Types 0x02 and 0x03 carry 16-bit UUIDs, and types 0x06 and 0x07
		// carry 128-bit UUIDs, both little-endian.
		List<UUID> uuids = new ArrayList<UUID>();
		int offset = 0;
		// Stops two bytes before the end, or at a zero length, which marks the padding after the
		// last structure.
		while (offset < advertisedData.length - 2) {
			int len = advertisedData[offset++];
			if (len == 0) {
				break;
			}
			int type = advertisedData[offset++];
			switch (type) {
				case 0x02:
				case 0x03:
					// 16位UUID
					while (len > 1) {
						// For example, bytes 0x0D 0x18 give 0x180D, which is formatted into the
						// base UUID as 0000180d-0000-1000-8000-00805f9b34fb. len starts at 1 + 2n,
						// so the loop ends at 1 with the type byte accounted for.
						int uuid16 = advertisedData[offset++] & 0xff;
						uuid16 += ((advertisedData[offset++] & 0xff) << 8);
						len -= 2;
						uuids.add(UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", uuid16)));
					}
					break;
				case 0x06:
				case 0x07:
					// 128位UUID
					while (len >= 16) {
						try {
							// Reads 16 bytes little-endian, so the first 8 bytes become the least
							// significant half. The offset++ here and the offset += 15 below
							// advance 16 bytes per UUID in total. A short record is logged and
							// skipped.
							ByteBuffer buffer = ByteBuffer.wrap(advertisedData, offset++, 16).order(ByteOrder.LITTLE_ENDIAN);
							long leastSigBits = buffer.getLong();
							long mostSigBits = buffer.getLong();
							uuids.add(new UUID(mostSigBits, leastSigBits));
						} catch (IndexOutOfBoundsException e) {
							Log.e(tag, e.toString());
						}
						offset += 15;
						len -= 16;
					}
					break;
				default:
					// Skips unknown types. len minus the type byte already read is the data
					// length.
					len--;
					offset += len;
					break;
			}
		}
		for (UUID uuid : uuids) {
			Log.v(tag, uuid.toString());
		}
		return uuids;
	}

	/**
	 * Try to connect to the given ble address.
	 *
	 * @param address
	 */
	void connectDevice(String address) {
		// Only the most recent address is kept while the service is unbound.
		if (this.smartService == null) {
			Log.w(tag, "smart service not connected yet");
			pendingAddress = address;
			return;
		}
		BluetoothDevice device = this.bluetoothAdapter.getRemoteDevice(address);
		if (device != null) {
			// The connection result and incoming data arrive through gattCallback, a
			// DeviceHandler.
			this.smartService.connect(device, this.gattCallback);
		}
	}

	/**
	 * 用于描述和蓝牙设备的交互，当BLE数据成功和失败时，会调用相应的回调函数。
	 */
	private final DeviceHandler gattCallback = new DeviceHandler(this, (byte) 0);
	final Handler protocolHandler = new BleLinkHandler(this, (byte) 0);

	/**
	 * Split the packet into ble frames and write them to the unlock characteristic.
	 *
	 * @param address
	 * @param packet
	 */
	void transmitBlePacket(String address, byte[] packet) {
		Log.v(tag, "transmitBlePacket");
		if (packet == null || packet.length == 0) {
			Log.w(tag, "Invalid parameter!");
			return;
		}
		int remaining = packet.length;
		ByteBuffer source = ByteBuffer.wrap(packet);
		if (remaining <= 0) {
			Log.w(tag, "Invalid packet!");
			return;
		}
		// Frames are at most 20 bytes. The first frame is 0xA5, 18, packetSeq, the low byte of the
		// total length, then 16 data bytes. Each middle frame is 0xA6, 18, then 18 bytes. A last
		// frame, 0xA7 plus its length, carries what is left. For 50 bytes the split is 16, then
		// 18, then a 16-byte tail; for 34 bytes it is 16 then 18, with no tail frame. Frames are
		// queued in this order.
		if (remaining > 16) {
			// 首帧
			ByteBuffer firstFrame = ByteBuffer.allocate(20);
			firstFrame.put((byte) 0xA5);
			firstFrame.put((byte) 18);
			firstFrame.put((byte) this.packetSeq);
			firstFrame.put((byte) remaining);
			byte[] firstData = new byte[16];
			source.get(firstData);
			firstFrame.put(firstData);
			this.smartService.queueRequest(5, serviceUuid, characteristicUuid, firstFrame.array(), null);
			remaining -= 16;
			// 中间帧
			for (; remaining >= 18; remaining -= 18) {
				byte[] frameData = new byte[18];
				ByteBuffer frame = ByteBuffer.allocate(20);
				frame.put((byte) 0xA6);
				frame.put((byte) 18);
				source.get(frameData);
				frame.put(frameData);
				this.smartService.queueRequest(5, serviceUuid, characteristicUuid, frame.array(), null);
			}
			// 尾帧
			if (remaining > 0) {
				ByteBuffer frame = ByteBuffer.allocate(remaining + 2);
				byte[] frameData = new byte[remaining];
				frame.put((byte) 0xA7);
				frame.put((byte) remaining);
				source.get(frameData);
				frame.put(frameData);
				this.smartService.queueRequest(5, serviceUuid, characteristicUuid, frame.array(), null);
			}
		}
		this.packetSeq++;
	}

	/**
	 * Handle a frame received over bluetooth, report the unlock result after the last frame.
	 *
	 * @param data
	 */
	void handleReceivedPacket(byte[] data) {
		byte[] payload;
		// Dispatches on the first byte. 0xC5 starts a message and resets the counters, 0xC6
		// continues it, and 0xC7 ends it. Payloads start at byte 4 in a first frame and at byte 2
		// otherwise. Frames of any other type are ignored.
		if (data[0] == (byte) 0xC5) {
			// 首帧
			this.packetFlag = data[2] & 0xff;
			this.packetTotal = data[3] & 0xff;
			this.packetReceived = 0;
			this.binaryData = false;
			payload = Arrays.copyOfRange(data, 4, data.length);
		} else if (data[0] == (byte) 0xC6) {
			// 中间帧
			payload = Arrays.copyOfRange(data, 2, data.length);
		} else {
			if (data[0] == (byte) 0xC7) {
				// 尾帧
				handleReceivedData(Arrays.copyOfRange(data, 2, data.length));
				// The reply is complete only when the payload bytes counted by handleReceivedData
				// equal the total announced in the first frame.
				if (this.packetTotal == this.packetReceived) {
					// Converts the buffer back to bytes, either as plain hex pairs ("3f01" gives
					// 0x3F, 0x01) or, when it starts with 0x, as four-character groups ("0x3F0x01"
					// gives the same two bytes). An empty or odd length yields null.
					String hex = this.dataBuffer.toString().replace(" ", "");
					int length = hex.length();
					byte[] response;
					if (!hex.startsWith("0x") && !hex.startsWith("0X")) {
						if (length > 0 && length % 2 == 0) {
							int count = length / 2;
							response = new byte[count];
							for (int i = 0; i < count; i++) {
								response[i] = (byte) Integer.parseInt(hex.substring(i * 2, (i + 1) * 2), 16);
							}
						} else {
							response = null;
						}
					} else if (length > 0 && length % 4 == 0) {
						int count = length / 4;
						response = new byte[count];
						for (int i = 0; i < count; i++) {
							response[i] = Integer.decode(hex.substring(i * 4, (i + 1) * 4)).byteValue();
						}
					} else {
						response = null;
					}
					Log.i(tag, "zhangsanlog data = " + this.dataBuffer.toString());
					Message message;
					// Byte 27 of the decoded reply decides the outcome. A value of 1 posts message
					// 0; anything else, including a short or undecodable reply, posts message 1.
					if (response != null && response.length > 27 && response[27] == 1) {
						if (this.bleHandler == null) {
							Log.w(tag, "ble handler is null");
						} else {
							message = new Message();
							message.what = 0;
							message.obj = this.unlockInfo;
							this.bleHandler.sendMessage(message);
						}
					} else if (this.bleHandler == null) {
						Log.w(tag, "ble handler is null");
					} else {
						message = new Message();
						message.what = 1;
						message.obj = this.unlockInfo;
						this.bleHandler.sendMessage(message);
					}
					// The link is dropped after every complete reply, whatever the result.
					this.smartService.disconnect();
				} else {
					// On a count mismatch, a 0xA8 status frame carrying the flag and the received
					// count is written back to the device.
					int flag = this.packetFlag;
					int received = this.packetReceived;
					Log.v(tag, "reportPacketStatus packet_flag = 68");
					byte[] status = {(byte) 0xA8, (byte) flag, (byte) received, 68};
					this.smartService.queueRequest(7, serviceUuid, characteristicUuid, status, null);
				}
				// Cleared after every last frame, complete or not, so a mismatch discards the data
				// gathered so far.
				this.dataBuffer.delete(0, this.dataBuffer.length());
				this.packetReceived = 0;
			}
			return;
		}
		handleReceivedData(payload);
	}

	/**
	 * Use by bluetooth data receiver.
	 * recv data over bluetooth
	 *
	 * @param value
	 */
	private void handleReceivedData(byte[] value) {
		Log.i(tag, Arrays.toString(value));
		// Counts raw bytes before any hex expansion, so the count stays comparable with the byte
		// total from the first frame.
		this.packetReceived += value.length;
		String str = null;
		boolean decoded = false;
		// Chunks whose bytes all fall in 32..126 are kept as text. The first chunk with any other
		// byte switches the rest of the message to hex. For example, {0x41,0x42} appends "AB",
		// while {0x01,0xFF} appends "01ff".
		if (!this.binaryData) {
			boolean alphaNum = true;
			for (byte b : value) {
				if (b >= 32 && b <= 126) {
					continue;
				} else {
					alphaNum = false;
					break;
				}
			}
			if (alphaNum) {
				try {
					str = new String(value, "UTF-8");
					decoded = true;
				} catch (UnsupportedEncodingException ignored) {
				}
			}
		}
		if (!decoded) {
			StringBuilder hexData = new StringBuilder();
			for (byte b : value) {
				hexData.append(String.format("%02x", b));
			}
			str = hexData.toString();
			this.binaryData = true;
		}
		this.dataBuffer.append(str);
	}
}
