/*
 * A process-wide singleton set up through setters. connect() copies the current settings and
 * queues the work on one static single-thread executor, so connects run one after another. The
 * task works out the server host and port, parses the door station address, opens the socket and
 * sends the registration. It then always calls the listener, passing null for the socket on any
 * failure.
 */
package com.welbefen.call.service;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.welbefen.call.utlis.ByteUtils;
import com.welbefen.call.utlis.CommonUtils;
import com.welbefen.call.utlis.LogUtil;
import com.welbefen.call.utlis.UnlockParams;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Opens the TCP connection to the call server on a worker thread, registers the house number on
 * it and hands the socket to the listener, which then reads the server's commands on that thread.
 */
public class SocketClient {

	private static final String TAG = "SocketClient";
	/** Registration command type; its payload is the house number. */
	private static final int TYPE_REGISTER = 20000;

	/**
	 * Public and shared by all callers; connect() recreates it when it is missing or has been shut
	 * down.
	 */
	public static ExecutorService workerThread;
	private static SocketClient instance;

	private Context context;
	private ConnectionListener listener;
	private boolean debugMode;
	private String server;

	private SocketClient() {
	}

	public static synchronized SocketClient getInstance() {
		if (instance == null) {
			instance = new SocketClient();
		}
		return instance;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setListener(ConnectionListener listener) {
		this.listener = listener;
	}

	public void setDebugMode(Boolean debugMode) {
		this.debugMode = debugMode != null && debugMode;
	}

	/** Server address such as http://host:port. */
	public void setServer(String server) {
		this.server = server;
	}

	/**
	 * @param requestAddress "host,port,udpPort" of the door station from the push message, or null
	 *                       to go through the call server.
	 */
	public synchronized void connect(final String requestAddress) {
		if (workerThread == null || workerThread.isShutdown()) {
			workerThread = Executors.newSingleThreadExecutor();
		}
		// Copied now so that setter calls made after connect() do not change a task already
		// queued.
		final Context ctx = context;
		final ConnectionListener l = listener;
		final boolean debug = debugMode;
		final String serverAddress = server;
		workerThread.execute(new Runnable() {
			@Override
			public void run() {
				Uri uri = Uri.parse(serverAddress);
				// In debug mode the configured server host is used as is, otherwise its resolved address.
				String host = debug ? uri.getHost() : CommonUtils.getServerIP();
				// Uri.getPort returns -1 when the server string has no explicit port;
				// InetSocketAddress then throws and the connect fails.
				int port = uri.getPort();
				UnlockParams params = parseAddress(requestAddress, host, port);
				Socket socket = new Socket();
				try {
					// Uses a 10-second connect timeout, and the registration goes out right after
					// on the same thread.
					socket.connect(new InetSocketAddress(host, port), 10000);
					register(socket.getOutputStream(), CommonUtils.getHouseNo(ctx));
				} catch (Exception e) {
					LogUtil.error(TAG, "connect " + host + ":" + port + " failed: " + e.getMessage());
					try {
						socket.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					// A null socket tells the listener that the connection failed.
					socket = null;
				}
				if (l != null) {
					l.onSocketConnected(socket, params);
				}
			}
		});
	}

	private static UnlockParams parseAddress(String address, String host, int port) {
		// Example: "door, 8000, 9000" gives host door, port 8000 and 9000 in the third slot. Fewer
		// than three parts, or a part that is not a number, falls back below.
		if (!TextUtils.isEmpty(address)) {
			String[] parts = address.split(",");
			try {
				if (parts.length >= 3) {
					return new UnlockParams(parts[0].trim(), Integer.parseInt(parts[1].trim()),
							Integer.parseInt(parts[2].trim()));
				}
			} catch (NumberFormatException e) {
				LogUtil.error(TAG, "bad address " + address);
			}
		}
		// The fallback targets the call server itself and repeats its port in the third slot.
		return new UnlockParams(host, port, port);
	}

	private static void register(OutputStream out, String houseNo) throws IOException {
		// A null house number registers with an empty payload of length 0.
		byte[] payload = ByteUtils.stringToBytes(houseNo == null ? "" : houseNo);
		byte[] msg = new byte[10 + payload.length];
		// Uses the same layout as CallCommand.header: 0x0A 0xE0 is the magic 2784, then type 20000
		// and the payload length, both big-endian.
		msg[0] = 0x0A;
		msg[1] = (byte) 0xE0;
		msg[2] = (byte) (TYPE_REGISTER >> 24);
		msg[3] = (byte) (TYPE_REGISTER >> 16);
		msg[4] = (byte) (TYPE_REGISTER >> 8);
		msg[5] = (byte) TYPE_REGISTER;
		msg[6] = (byte) (payload.length >> 24);
		msg[7] = (byte) (payload.length >> 16);
		msg[8] = (byte) (payload.length >> 8);
		msg[9] = (byte) payload.length;
		System.arraycopy(payload, 0, msg, 10, payload.length);
		out.write(msg);
		out.flush();
	}
}
