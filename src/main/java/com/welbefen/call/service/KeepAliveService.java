/*
 * Keeps a TCP connection to a call server open from a long-lived Android service, reads framed
 * packets from it and writes command packets back. Intents from onStartCommand and the SENDCMD
 * broadcast become RESTART_TCP, SEND_CMD and CLOSE_SOCKET messages on one HandlerThread, so
 * handleMessage runs startConnect2, writeCommand and stopConnect2 one at a time. SocketClient
 * hands over the open socket through onSocketConnected, which stores it in the shared socket field
 * and loops over readPacket until the socket closes or the service is disabled. A STOP_SERVER
 * timer, armed on each restart, ends the connection after 90 seconds unless a call is in progress.
 * The static helpers let push-message code decide whether to restart the service for a new house
 * number.
 */
package com.welbefen.call.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.welbefen.call.utlis.ByteUtils;
import com.welbefen.call.utlis.CallCommand;
import com.welbefen.call.utlis.CallPrefs;
import com.welbefen.call.utlis.CommonUtils;
import com.welbefen.call.utlis.LogUtil;
import com.welbefen.call.utlis.UnlockParams;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

/*
 * 本服务负责：
 * 与http服务器通讯，维持TCP连接，发送和接收命令
 */
public class KeepAliveService extends Service implements Handler.Callback, ConnectionListener {
	/**
	 * Action of the broadcast whose "cmd" byte-array extra is queued for writing to the socket; on
	 * API 33 and later the receiver is registered as not exported.
	 */
	public static final String SENDCMD = "com.welbefen.call.SENDCMD";
	private static final String TAG = KeepAliveService.class.getSimpleName();
	public static final String NAME = KeepAliveService.class.getName();
	public static boolean isCallIn = false;
	public static final String ACTION_KEEPALIVE = "com.welbefen.call.keepalive.KEEP_ALIVE";
	public static final String ACTION_RECONNECT = "com.welbefen.call.keepalive.RECONNECT";
	public static final String ACTION_START_REQUEST_SERVER = "com.welbefen.call.keepalive.START_REQUEST_SERVER";
	public static final String ACTION_STOP_REQUEST_SERVER = "com.welbefen.call.keepalive.STOP_REQUEST_SERVER";
	public static final String PREF_STARTED = "isStarted";
	/**
	 * Parameter types used to look up startForeground(int, Notification) by reflection in
	 * onCreate.
	 */
	private static final Class[] mStartForegroundSignature = new Class[] {
			int.class, Notification.class };
	private static final Class[] mStopForegroundSignature = new Class[] { boolean.class };
	private ConnectivityManager connectivityManager;
	private NotificationManager notificationManager;
	private SendCmdReceiver commandReceiver;

	private boolean isDebugMode = false;
	/**
	 * Only a default; every start intent and every RESTART_TCP replaces it with
	 * CommonUtils.getDebugServer.
	 */
	private String serverAddress = System.getProperty("doorbell.server", "http://guard.example:2222");
	HandlerThread workerThread;
	/**
	 * Bound to workerThread's looper with this service as callback, so every message below runs in
	 * handleMessage on that single thread.
	 */
	public Handler workerHandler;
	private Method startForegroundMethod;
	private Method stopForegroundMethod;
	/**
	 * Reused argument arrays for the reflective calls; reflectArgs carries the boolean passed to
	 * stopForeground.
	 */
	private Object[] reflectArgs2 = new Object[2];// start foreground args
	private Object[] reflectArgs = new Object[1];
	/**
	 * Last value received in a type 20010 packet; it is also saved in prefs and copied into the
	 * connection's UnlockParams.
	 */
	private int ssrc = 0;
	/**
	 * Set by onSocketConnected, written by writeCommand, and reset to null by closeSocket or when
	 * the reader loop ends, so it is null whenever no connection is open.
	 */
	private Socket socket = null;
	private CallPrefs prefs;
	private SocketClient client = SocketClient.getInstance();
	Notification notification = null;
	/**
	 * Static so the static log method can reach it; created in onCreate only when the LogUtil
	 * level is at least 6.
	 */
	private static LogWriter logWriter;
	/**
	 * Counts how many 90-second STOP_SERVER periods were extended because isCallIn was set; reset
	 * to 0 when the stop goes ahead.
	 */
	private int stopRetries = 0;
	/**
	 * The "address" extra of the last start intent, passed to client.connect; null when that
	 * intent carried no extra.
	 */
	private String requestAddress = null;

	/**
	 * Message codes for handleMessage; they only need to differ from each other.
	 */
	private static final int RESTART_TCP = 83;
	private static final int CLOSE_SOCKET = 84;
	private static final int SEND_CMD = 85;
	private static final int STOP_SERVER = 86;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		log(TAG + "---->Service_onCreate");
		// A thread left from an earlier creation is quit before a new one replaces it, so two
		// loopers never run the same handler callback.
		if (workerThread != null) {
			workerThread.quit();
			workerThread.interrupt();
		}
		workerThread = new HandlerThread("call service");
		workerThread.start();
		// The handler must exist before the receiver is registered and before onStartCommand,
		// because both post messages to it.
		workerHandler = new Handler(workerThread.getLooper(), this);
		try {
			// File logging is best effort: an IOException here is dropped and the service still
			// starts with logcat output only.
			prepareLogDirs();
			File day = new File(Environment.getExternalStorageDirectory()
					.toString() + "/AjbDoorBell/call/log");
			if (!day.exists()) {
				day.createNewFile();
			}
			// The file writer exists only at this log level, and log checks the same level before
			// writing.
			if (LogUtil.getLevel() >= 6) {
				logWriter = new LogWriter(day.getPath());
				log(TAG + "---->Opened log at " + logWriter.getPath());
			}

		} catch (IOException e) {
		}

		// 默认未呼入状态
		CommonUtils.setCallIn(getApplicationContext(), false);
		registerCommandReceiver();

		connectivityManager = (ConnectivityManager) this
				.getSystemService(CONNECTIVITY_SERVICE);
		notificationManager = (NotificationManager) this
				.getSystemService(NOTIFICATION_SERVICE);

		// If either method is missing both are cleared, and cancelNotification falls back to
		// NotificationManager.cancel.
		try {
			startForegroundMethod = KeepAliveService.class.getMethod(
					"startForeground", mStartForegroundSignature);
			stopForegroundMethod = KeepAliveService.class.getMethod(
					"stopForeground", mStopForegroundSignature);
		} catch (NoSuchMethodException e) {
			startForegroundMethod = stopForegroundMethod = null;
		}
		// prefs is also created lazily in handleCommand2, so whichever runs first builds it.
		if (null == prefs) {
			prefs = new CallPrefs(getApplicationContext());
		}

	}

	/**
	 * With stopForeground found, calls it with true, which removes the foreground notification
	 * whatever notificationId is; otherwise cancels that id directly. Reflection failures are only
	 * printed.
	 */
	private void cancelNotification(int notificationId) {
		if (stopForegroundMethod != null) {
			reflectArgs[0] = Boolean.TRUE;
			try {
				stopForegroundMethod.invoke(this, reflectArgs);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			return;
		}
		notificationManager.cancel(notificationId);
	}

	private String getBaseDir() {
		return Environment.getExternalStorageDirectory().toString()
				+ "/AjbDoorBell";
	}

	/**
	 * Returns right after creating the base directory, so the logs subdirectory is created only on
	 * a later call, once the base already exists.
	 */
	private boolean prepareLogDirs() {
		File sdCard = new File(getBaseDir());
		if (!sdCard.exists()) {
			return sdCard.mkdir();
		}
		sdCard = new File(sdCard.getPath() + "/logs");
		if (!sdCard.exists()) {
			return sdCard.mkdir();
		}
		return sdCard.isDirectory();
	}

	/**
	 * Always writes to LogUtil.info; also writes to the log file when the level is at least 6 and
	 * a writer exists. Write failures are printed, never thrown to the caller.
	 */
	public static void log(String data) {
		LogUtil.info(TAG, data);
		if (LogUtil.getLevel() >= 6) {
			if (logWriter != null) {
				try {
					logWriter.write(data);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void registerCommandReceiver() {
		commandReceiver = new SendCmdReceiver();
		IntentFilter filter = new IntentFilter(SENDCMD);
		// API 33 and later require an explicit export flag for runtime receivers; older versions
		// use the two-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(commandReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(commandReceiver, filter);
		}
	}

	private void unregisterCommandReceiver() {
		unregisterReceiver(commandReceiver);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		log(TAG + "---->Service_onStartCommand");
		handleCommand2(intent);

		// START_STICKY lets the system recreate the service after it is killed; the intent may
		// then be null, which handleCommand2 ignores.
		return START_STICKY;
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {

	}

	@Override
	public void onDestroy() {
		LogUtil.error(TAG, "---->Service_Destroying");
		log(TAG + "---->Service_Destroying");
		// 2000 is the notification id passed to cancel when stopForeground cannot be found.
		cancelNotification(2000);
		unregisterCommandReceiver();
		// Pending RESTART_TCP or STOP_SERVER messages are dropped before the thread quits, so none
		// of them runs after destruction.
		workerHandler.removeCallbacksAndMessages(null);
		// Shuts down SocketClient's shared static executor and clears it.
		if (SocketClient.workerThread != null
				&& !SocketClient.workerThread.isShutdown()) {
			SocketClient.workerThread.shutdownNow();
			SocketClient.workerThread = null;
		}
		if (client != null) {
			client = null;
		}

		if (workerThread != null) {
			workerThread.quit();
			workerThread.interrupt();
			workerThread = null;
		}

		super.onDestroy();
	}

	/**
	 * 对收到的请求指令进行处理
	 * 
	 * @param intent
	 */
	public void handleCommand2(Intent intent) {
		// Called from onStartCommand on the main thread; it only reads settings and posts
		// messages, leaving all socket work to the worker thread.
		if (null == prefs) {
			prefs = new CallPrefs(getApplicationContext());
		}
		// A null intent, such as a sticky restart, or an empty action is ignored.
		if (intent == null || "".equals(intent.getAction())) {
			log(TAG + "---->handleCommand() intent.getAction()==null");
			return;
		}
		LogUtil.error(TAG, "intent.getAction():" + intent.getAction());
		if (intent.getAction() != null
				&& intent.getAction().equals(ACTION_START_REQUEST_SERVER)) {
			log(TAG + "---->ACTION_START_REQUEST_SERVER");
			requestAddress = intent.getStringExtra("address");
			isDebugMode = CommonUtils.getDebugMode(getApplicationContext());
			serverAddress = CommonUtils.getDebugServer(getApplicationContext());
			// In debug mode every queued message, including a pending STOP_SERVER or CLOSE_SOCKET,
			// is dropped and the restart runs at once; otherwise the restart is debounced.
			if (isDebugMode) {
				workerHandler.removeCallbacksAndMessages(null);
				workerHandler.sendEmptyMessage(RESTART_TCP);
			} else {
				scheduleRestart();
			}

		} else if (intent.getAction() != null
				&& intent.getAction().equals(ACTION_STOP_REQUEST_SERVER)) {
			requestClose();
		}
	}

	/**
	 * Each call removes any pending RESTART_TCP first, so start intents at 0 ms and 200 ms produce
	 * a single restart at 500 ms.
	 */
	private void scheduleRestart() {
		workerHandler.removeMessages(RESTART_TCP);
		workerHandler.sendEmptyMessageDelayed(RESTART_TCP, 300);
	}

	/**
	 * 通过发送CLOSE_SOCKET消息关闭socket
	 */
	private void requestClose() {
		// Removing both kinds first leaves at most one CLOSE_SOCKET queued. It is posted rather
		// than run here because the socket reader thread also calls this method.
		workerHandler.removeMessages(STOP_SERVER);
		workerHandler.removeMessages(CLOSE_SOCKET);
		workerHandler.sendEmptyMessage(CLOSE_SOCKET);
	}

	/**
	 * arg1 is 1 for a ping and 0 otherwise; handleMessage maps it back to the isPing flag. Safe to
	 * call from any thread because it only posts.
	 */
	private void sendCommand(byte[] data, boolean isPing) {
		Message msg = new Message();
		msg.what = SEND_CMD;
		msg.obj = data;
		if (isPing) {
			msg.arg1 = 1;
		} else {
			msg.arg1 = 0;
		}

		workerHandler.sendMessage(msg);

	}

	/**
	 * Puts no address extra in the intent, so handleCommand2 sets requestAddress to null.
	 */
	public static void actionStartRequestServer(Context ctx, String HouseNo,
			int code) {
		Intent intent = new Intent(ctx, KeepAliveService.class);
		intent.setAction(ACTION_START_REQUEST_SERVER);
		ctx.startService(intent);
	}

	public static void actionStartRequestServer(Context ctx, String requestAddr) {
		Intent intent = new Intent(ctx, KeepAliveService.class);
		intent.setAction(ACTION_START_REQUEST_SERVER);
		intent.putExtra("address", requestAddr);
		ctx.startService(intent);

	}

	public static void actionStopRequestServer(Context ctx) {
		Intent intent = new Intent(ctx, KeepAliveService.class);
		intent.setAction(ACTION_STOP_REQUEST_SERVER);
		ctx.startService(intent);
	}

	/**
	 * onReceive runs on the main thread; it only queues the command so that socket writes stay on
	 * the worker thread.
	 */
	private class SendCmdReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (SENDCMD.equals(intent.getAction())) {
				LogUtil.error(TAG, "接收到发送命令广播!....");
				log(TAG + "---->接收到发送命令广播!....");
				Bundle bundle = intent.getExtras();
				// The "cmd" extra is read as a byte array and passed on without checking its
				// length.
				byte[] cmd = (byte[]) bundle.get("cmd");

				sendCommand(cmd, false);

			}
		}

	}

	/**
	 * handlerMessage
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// Always returns true, so the handler treats every message as consumed, including unknown
		// codes.
		switch (msg.what) {
		// 重启线程
		case RESTART_TCP:
			// Any pending message and any current socket are dropped before reconnecting, so two
			// connections never overlap.
			workerHandler.removeCallbacksAndMessages(null);
			closeSocket();
			LogUtil.error(TAG, "...重启线程...");
			log(TAG + "---->handleMessage--->RESTART_TCP ...重启线程。。。。");

			// Without a network nothing is queued, so no retry happens until another start intent
			// arrives.
			if (isNetworkConnected()) {
				isDebugMode = CommonUtils.getDebugMode(getApplicationContext());
				serverAddress = CommonUtils
						.getDebugServer(getApplicationContext());
				// Each successful restart re-arms the 90-second STOP_SERVER timer before
				// connecting.
				if (!CommonUtils.getDisableService(getApplicationContext())) {
					workerHandler.removeCallbacksAndMessages(null);
					workerHandler.sendEmptyMessageDelayed(STOP_SERVER, 90000);
					startConnect2(isDebugMode, serverAddress);
				} else {
					LogUtil.error(TAG, "RESTART_TCP>>>>服务被禁止启动。。。");
					log(TAG + "RESTART_TCP>>>>服务被禁止启动。。。");
					requestClose();
				}
			} else {
				LogUtil.error(TAG, "未开启网络连接！。。。");
				log(TAG + "---->未开启网络连接！。。。");

			}
			// Drops any RESTART_TCP posted while this one ran, so one restart is never followed
			// straight away by another.
			workerHandler.removeMessages(RESTART_TCP);
			break;
		case CLOSE_SOCKET:
			LogUtil.error(TAG, "CLOSE_SOCKET");

			// Clears all queued work, cancels any call, marks the device as not called in, closes
			// the socket and stops the service.
			workerHandler.removeCallbacksAndMessages(null);
			CommonUtils.callCancel(getApplicationContext());
			CommonUtils.setCallIn(getApplicationContext(), false);
			stopConnect2();
			if (CommonUtils.getDisableService(getApplicationContext())) {
				LogUtil.info(TAG, "try to stopSelf");
				log(TAG + "--->try to stopSelf");
				stopSelf();
			}
			stopSelf();
			break;

		case SEND_CMD:
			if (msg.arg1 == 0) {
				writeCommand((byte[]) msg.obj, false);
			} else {
				writeCommand((byte[]) msg.obj, true);
			}

			break;
		case STOP_SERVER:
			LogUtil.info(TAG, "try to STOP_SERVER:" + stopRetries);
			log(TAG + "--->try to STOP_SERVER:" + stopRetries);
			// While a call is in, the stop is postponed up to three times: it fires at 90, 180 and
			// 270 seconds, raising stopRetries to 1, 2 and 3; at 360 seconds the count is 3, so
			// the else branch runs.
			if (prefs.getBoolean("isCallIn")
					&& stopRetries < 3) {
				stopRetries++;
				workerHandler.removeMessages(STOP_SERVER);
				workerHandler.sendEmptyMessageDelayed(STOP_SERVER, 90000);
			} else {
				LogUtil.info(TAG, "STOP_SERVER:" + stopRetries);
				log(TAG + "--->STOP_SERVER:" + stopRetries);
				prefs.putBoolean("isCallIn", false);
				stopRetries = 0;
				// Setting the disable flag also makes onSocketConnected's reader loop close the
				// socket before its next packet.
				CommonUtils.setDisableService(
						KeepAliveService.this.getApplicationContext(), true);
				requestClose();
			}

			break;
		default:
			break;

		}
		return true;
	}

	/**
	 * The client may be null after onDestroy, so it is fetched again. The listener is this
	 * service, which is how onSocketConnected gets called; all settings are applied before
	 * connect.
	 */
	public synchronized void startConnect2(Boolean test, String host) {
		LogUtil.error(TAG, "startConnect()>>>>>>>");
		if (client == null) {
			client = SocketClient.getInstance();
		}
		client.setContext(this.getApplicationContext());
		client.setListener(this);
		client.setDebugMode(test);
		client.setServer(host);
		client.connect(requestAddress);
	}

	public synchronized void stopConnect2() {
		LogUtil.error(TAG, "stopConnect()>>>>>>>");
		log(TAG + "---->stopConnect()>>>>>>>");
		closeSocket();

	}

	/**
	 * net-发送数据部分
	 * 
	 * @param data
	 * @param isPing
	 */
	private synchronized void writeCommand(byte[] data, boolean isPing) {
		// Bytes 2 to 5 hold the packet type, the same layout readPacket parses from incoming
		// headers; the value is used only for logging.
		int nType = ByteUtils
				.toInt(Arrays.copyOfRange(data, 2, 6));
		LogUtil.error(
				TAG,
				"---->start sendCMD>>>type:" + nType + "\nCMD HEX String is:"
						+ ByteUtils.toHexString(data));
		log(TAG + "---->start sendCMD>>>type:" + nType
				+ "\nCMD HEX String is:" + ByteUtils.toHexString(data));
		try {

			// Any failure, including a null socket before a connection exists, is caught and leads
			// to requestClose, which closes the connection and stops the service.
			this.socket.getOutputStream().write(data);
			LogUtil.error(TAG, "start sendCMD SUCCESS>>>>>>>");

		} catch (Exception e) {
			LogUtil.error(TAG, "start sendCMD FAILED>>>>>>>");
			LogUtil.error(TAG, "ping命令异常-->重连");
			e.printStackTrace();

			// 通讯异常，要求中断其他连接
			requestClose();
		}
	}

	/**
	 * getActiveNetworkInfo returns null when no network is active, which counts as disconnected.
	 */
	private boolean isNetworkConnected() {
		NetworkInfo netinfo = connectivityManager.getActiveNetworkInfo();
		if (netinfo == null) {
			return false;
		}
		return netinfo.isConnected();
	}

	/***************
	 * net-----接收部分----
	 ***********/
	/**
	 * 新socket连接建立
	 */
	@Override
	public void onSocketConnected(Socket s, UnlockParams params) {

		// Any earlier socket is closed first, so only one connection is ever read and written.
		if (this.socket != null) {
			try {
				this.socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			this.socket = null;
		}
		// A null socket means the connection attempt failed, so the service closes instead of
		// reading.
		if (s == null) {
			// 通讯异常
			requestClose();
			return;
		}
		this.socket = s;
		try {

			DataInputStream inputStream = new DataInputStream(
					new BufferedInputStream(s.getInputStream()));
			LogUtil.error(TAG, "成功连接上了...");
			// 接受返回
			while (this.socket != null && !this.socket.isClosed()) {

				// Blocks in readPacket on the caller's thread. The disable flag is checked only
				// between packets, so it takes effect after the next packet arrives or the read
				// fails.
				if(CommonUtils.getDisableService(getApplicationContext())){
					s.close();
					this.socket = null;
					requestClose();
					log(TAG+"---> 禁用连接，关闭socket");
					LogUtil.info(TAG, "---> 禁用连接，关闭socket");
					return;
				}
				readPacket(inputStream, params);
			}
			log(TAG+"---> 关闭已socket");
			LogUtil.info(TAG, "---> 关闭已socket");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// socket 异常
		requestClose();
	}

	/**
	 * 获取服务器返回
	 * 
	 * @param input
	 * @throws IOException
	 */
	private void readPacket(DataInputStream input, UnlockParams params)
			throws IOException {
		// 读取包头
		byte[] header = new byte[10];
		// Headers are 10 bytes: a 2-byte marker, a 4-byte type and a 4-byte payload length.
		// readFully throws EOFException when closeSocket shuts the input, which ends the loop in
		// onSocketConnected.
		input.readFully(header, 0, 10);
		// 0~9为包头，前2字节为定长码
		if (ByteUtils.toInt(Arrays
				.copyOfRange(header, 0, 2)) != 2784) {
			// On a marker mismatch the payload is not read, so the next call treats the following
			// 10 bytes as a new header.
			return;
		}
		byte[] payload_type = Arrays
				.copyOfRange(header, 2, 6);
		byte[] payload_len = Arrays
				.copyOfRange(header, 6, 10);
		int nType = ByteUtils.toInt(payload_type);
		int nDatalen = ByteUtils.toInt(payload_len);
		int status = 0;
		// The whole payload is turned into an int status; a zero length leaves status at 0. For
		// example, type 20010 with length 4 turns those 4 bytes into the new ssrc.
		if (nDatalen > 0) {
			byte[] info = readPayload(input, nDatalen);
			status = ByteUtils.toInt(info);
			LogUtil.info("read package",
					ByteUtils.toHexString(header)
							+ ByteUtils.toHexString(info));
			log(TAG
					+ "---->recv package:\n\r\t\t"
					+ ByteUtils.toHexString(header)
					+ ByteUtils.toHexString(info));

		}
		LogUtil.error(TAG, "nType:" + nType + "  nDatalen:" + nDatalen);
		switch (nType) {

		case 20001:

			LogUtil.error(TAG, "---->" + TAG + "收到呼叫命令" + status);
			log(TAG + "---->type:20001 呼叫命令:" + status);
			// The acknowledgement is queued to the worker thread, not written here;
			// wakeUpAndUnlock uses the ssrc set in params by an earlier 20010 packet.
			sendCommand(CallCommand.CALL_ACK, false);
			CommonUtils.wakeUpAndUnlock(getApplicationContext(),
					params.getHost(), params.getPort(),
					params.getHouseNo(), params.getSsrc());
			break;
		case 20008:
			LogUtil.error(TAG, "收到挂机命令！");
			log(TAG + "---->type:20008,挂机命令！");
			new CallPrefs(this).putBoolean("isCallIn", false);
			// Clearing the socket makes the loop in onSocketConnected end, which then posts
			// requestClose.
			closeSocket();
			CommonUtils.callCancel(getApplicationContext());
			break;

		case 20010:
			LogUtil.error(TAG, "---->" + TAG + "收到SSRC：" + status);
			log(TAG + "---->type:20010,SSRC：" + status);
			ssrc = status;
			params.setSsrc(ssrc);

			prefs.putInt("ssrc", status);
			break;
		
		// 广播开锁结果
		case 20015:
			Intent mIntent = new Intent();
			mIntent.setAction("called.unlock");
			mIntent.putExtra("status", status);
			this.sendBroadcast(mIntent);
			break;
		
		default:
			break;
		}
	}

	/**
	 * 按实际收到的数据分块读取指定长度的包体
	 */
	private static byte[] readPayload(DataInputStream input, int length)
			throws IOException {
		// Reads in chunks of up to 8192 bytes and loops on short reads: a length of 20000 needs at
		// least three reads of 8192, 8192 and 3616 bytes. Small payloads allocate only their own
		// size, and EOFException is thrown if the stream ends early.
		int chunk = Math.min(length, 8192);
		ByteArrayOutputStream out = new ByteArrayOutputStream(chunk);
		byte[] buffer = new byte[chunk];
		int remaining = length;
		while (remaining > 0) {
			int n = input.read(buffer, 0, Math.min(remaining, buffer.length));
			if (n < 0) {
				throw new EOFException();
			}
			out.write(buffer, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	/**
	 * 关闭socket
	 */
	private void closeSocket() {
		// Each step has its own try block, so a failing shutdown never skips close. Shutting the
		// input makes a read blocked on another thread end with EOF.
		if (socket != null) {
			try {
				socket.shutdownInput();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				socket.shutdownOutput();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			this.socket = null;
		}
	}

	/**
	 * Only the first 30 running services are checked, by exact class name.
	 */
	public static boolean isServiceRunning(Context mContext, String className) {

		boolean isRunning = false;

		ActivityManager activityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(30);

		if (!(serviceList.size() > 0)) {
			return false;
		}

		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(className) == true) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	/**
	 * JSON extras are checked for a house number under targetHouseNo, roomcode, houseNu and
	 * houseNo, in that order; optString returns an empty string for missing keys. If pushExtra is
	 * not a JSON object, a non-zero numeric pushMsg becomes the house number and a
	 * comma-containing pushExtra the address; if pushMsg is not numeric, the same test runs with
	 * the two swapped. Input "0" leaves the house number null.
	 */
	public static void handlePushMsg(Context context, String pushMsg,
			String pushExtra) {
		String houseNo = null;
		String address = null;
		if (null != pushExtra) {
			try {
				JSONTokener tokener = new JSONTokener(pushExtra);
				JSONObject extraJson = (JSONObject) tokener.nextValue();
				houseNo = extraJson.optString("targetHouseNo");
				if (null == houseNo || houseNo.length() == 0) {
					houseNo = extraJson.optString("roomcode");
				}
				if (null == houseNo || houseNo.length() == 0) {
					houseNo = extraJson.optString("houseNu");
				}
				if (null == houseNo || houseNo.length() == 0) {
					houseNo = extraJson.optString("houseNo");
				}
				address = extraJson.optString("address");
			} catch (Exception e) {
				try {
					if (Long.parseLong(pushMsg) != 0l) {
						houseNo = pushMsg;
					}
					if (pushExtra.contains(",")) {
						address = pushExtra;
					}
				} catch (Exception e2) {
					try {
						if (Long.parseLong(pushExtra) != 0l) {
							houseNo = pushExtra;
						}
						if (pushMsg != null && pushMsg.contains(",")) {
							address = pushMsg;
						}
					} catch (NumberFormatException e1) {
						e1.printStackTrace();
					}
				}
			}
		} else {
			try {
				if (Long.parseLong(pushMsg) != 0l) {
					houseNo = pushMsg;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		connectServer(context, houseNo, address);
	}

	/**
	 * Checks the keys in a different order from handlePushMsg: targetHouseNo, houseNo, roomcode,
	 * houseNu.
	 */
	public static void connectServer(Context context, Map<String, String> data) {
		String houseNo = data.get("targetHouseNo");
		if (TextUtils.isEmpty(houseNo)) {
			houseNo = data.get("houseNo");
		}
		if (TextUtils.isEmpty(houseNo)) {
			houseNo = data.get("roomcode");
		}
		if (TextUtils.isEmpty(houseNo)) {
			houseNo = data.get("houseNu");
		}

		connectServer(context, houseNo, data.get("address"));
	}

	public static void connectServer(Context context, String houseNo,
			String address) {
		// With the service already running, a new call is ignored while one is in progress or when
		// the house number matches the stored one; otherwise the old connection is disabled and
		// stopped before restarting.
		if (isServiceRunning(
				context,
				"com.welbefen.call.service.KeepAliveService")) {
			System.out.println("keepAliveService is exist!!");

			CallPrefs prefs = new CallPrefs(
					context);

			if (prefs.getBoolean("isCallIn")) {
				log(TAG + "--->is call in");
				LogUtil.warn(TAG, "--->is call in");
				return;
			}
			if (houseNo != null && houseNo.equals(CommonUtils.getHouseNo(context))) {
				log(TAG + "--->is the same HouseNo");
				LogUtil.warn(TAG, "--->is the same HouseNo");
				return;
			}
			LogUtil.warn(TAG, "--->need to start");
			log(TAG + "--->need to start");
			CommonUtils.setDisableService(context, true);
			KeepAliveService.actionStopRequestServer(context);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// 重新接收新呼叫

		}
		if (houseNo != null) {
			// set houseNo
			LogUtil.debug(
					"AjbDoorBell",
					"set HouseNo:"
							+ houseNo);
			// Stored as a one-element array holding the house number with ",0" appended.
			CommonUtils.setHouseNo(context, new String[] { houseNo + "," + 0 });
		} else {
			LogUtil.error("AjbDoorBell",
					"House Number error!");
		}
		// Starts only when some house number is stored, possibly from an earlier call if this one
		// had none; the disable flag is cleared first so the new reader loop is not closed at
		// once.
		if (CommonUtils.getHouseNo(context) != null) {

			CommonUtils.setDisableService(context, false);

			KeepAliveService.actionStartRequestServer(context, address);

		}

	}
}
