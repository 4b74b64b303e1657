/*
 * Reads one video stream on its own thread. run() either sends an HTTP GET to the proxy with the
 * call id, or opens a TCP socket and sends a video request. It then reports onConnect and loops in
 * readVideo until the thread is stopped or the stream fails. stopConnect() may be called from
 * another thread: it sets the flag and closes the socket or HTTP connection so that a blocked read
 * returns.
 */
package com.welbefen.call.net;

import android.os.Message;
import android.util.Log;

import com.welbefen.call.utlis.ByteUtils;
import com.welbefen.call.utlis.CallCommand;
import com.welbefen.ffmpeg.FfmpegTest;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;

/**
 * Receives the monitor video of one device, either through the proxy servlet (commonServer set) or
 * straight from the talk phone over TCP, and feeds the H.264 frames to FfmpegTest.decodeHandler.
 * Packets use the 10-byte header of the call protocol (magic 2784, type, length).
 */
public class ConnectThread extends Thread {

	public interface ConnectListener {
		void onConnect();

		void onGetVideo();

		void onClose(int code);
	}

	private static final String TAG = "ConnectThread";
	private static final int TYPE_VIDEO = 0x4E23;

	private final String commonServer;
	private final String callId;
	private String host;
	private int port;
	private ConnectListener listener;
	private volatile boolean stopped = false;
	private Socket socket;
	private HttpURLConnection connection;

	public ConnectThread(String commonServer, String callId) {
		this.commonServer = commonServer;
		this.callId = callId;
	}

	public void setConnectListener(ConnectListener listener) {
		this.listener = listener;
	}

	/** Talk phone address, used when there is no proxy server. */
	public void connect(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public void stopConnect() {
		stopped = true;
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (connection != null) {
			connection.disconnect();
		}
		interrupt();
	}

	@Override
	public void run() {
		int code = 0;
		try {
			InputStream in;
			// A non-null commonServer selects the proxy. Without one, connect(host, port) must be
			// called before the thread starts.
			if (commonServer != null) {
				connection = (HttpURLConnection) new URL(commonServer + "?callId="
						+ URLEncoder.encode(callId, "UTF-8")).openConnection();
				connection.setConnectTimeout(10000);
				in = connection.getInputStream();
			} else {
				socket = new Socket();
				socket.connect(new InetSocketAddress(host, port), 10000);
				byte[] id = ByteUtils.stringToBytes(callId);
				// The request is 26 bytes: the 10-byte request header, then the call id cut or
				// zero-padded to 14 bytes. Bytes 24 and 25 stay zero.
				byte[] msg = new byte[26];
				System.arraycopy(CallCommand.VIDEO_REQUEST_HEADER, 0, msg, 0, 10);
				System.arraycopy(id, 0, msg, 10, Math.min(id.length, 14));
				OutputStream out = socket.getOutputStream();
				out.write(msg);
				out.flush();
				in = socket.getInputStream();
			}
			if (listener != null && !stopped) {
				listener.onConnect();
			}
			readVideo(new DataInputStream(new BufferedInputStream(in)));
		} catch (Exception e) {
			Log.i(TAG, "video connection ended: " + e.getMessage());
			// readVideo returns only once stopped is set, so any close that does get reported
			// carries -1.
			code = -1;
		}
		// A stop from this side is not reported.
		if (listener != null && !stopped) {
			listener.onClose(code);
		}
	}

	private void readVideo(DataInputStream input) throws IOException {
		boolean gotVideo = false;
		byte[] header = new byte[10];
		while (!stopped) {
			input.readFully(header);
			// A wrong magic drops only these 10 bytes and reads the next 10 as a header, so
			// resynchronising moves in 10-byte steps.
			if (ByteUtils.toInt(Arrays.copyOfRange(header, 0, 2)) != 2784) {
				continue;
			}
			// The length is read as a signed 32-bit value, so a length with its top bit set is
			// negative and ends the stream.
			int length = ByteUtils.toInt(Arrays.copyOfRange(header, 6, 10));
			if (length < 0) {
				throw new IOException("bad packet length " + length);
			}
			if (length > FfmpegTest.inputBuffer.capacity()) {
				// Too large for the decoder: read past it to stay on packet boundaries.
				byte[] skip = new byte[4096];
				// Example: a length of 10000 is skipped as reads of 4096, 4096 and 1808 bytes.
				for (int left = length; left > 0; left -= skip.length) {
					input.readFully(skip, 0, Math.min(left, skip.length));
				}
				continue;
			}
			// A new array for each packet, because the decode handler receives it as the message
			// object and may read it after the next packet arrives.
			byte[] payload = new byte[length];
			input.readFully(payload);
			// The type is checked only after the payload is read, so packets of other types are
			// consumed and the stream stays aligned.
			if (ByteUtils.toInt(Arrays.copyOfRange(header, 2, 6)) != TYPE_VIDEO || length == 0) {
				continue;
			}
			// onGetVideo fires once, on the first non-empty video packet.
			if (!gotVideo) {
				gotVideo = true;
				if (listener != null) {
					listener.onGetVideo();
				}
			}
			if (FfmpegTest.decodeHandler != null) {
				// The message has what 1, arg1 0, arg2 the payload length and obj the payload.
				Message msg = Message.obtain(FfmpegTest.decodeHandler, 1, 0, length, payload);
				msg.sendToTarget();
			}
		}
	}
}
