/*
 * Runs call audio on two threads that share one UDP socket. The send thread records 20 ms frames,
 * u-law encodes them behind an RTP header and sends them; the receive thread strips the header,
 * decodes and plays what arrives. The caller sets ports, host and flags, calls prepare() to open
 * the socket, then setRunning(true) and start(). The volatile flags can be changed while running
 * to mute or silence either direction. stop() ends the loops, close() frees the socket and
 * unblocks a pending receive, and release() does both and restores normal audio mode.
 */
package com.welbefen.call.audio;

import android.app.Activity;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * Two-way call audio with the door station: 8 kHz mono, G.711 u-law in RTP packets over UDP.
 * The microphone is sent to host:remotePort with the given ssrc; packets received on the local
 * port are played back.
 */
public class CallController {

	private static final String TAG = "CallController";
	private static final int SAMPLE_RATE = 8000;
	/** 20 ms of audio per packet. */
	private static final int FRAME_SAMPLES = 160;
	private static final int RTP_HEADER = 12;

	private final AudioManager audioManager;
	private DatagramSocket socket;
	private String host;
	private int localPort;
	private int remotePort;
	private int udpPort;
	private int ssrc;
	private volatile boolean enabled;
	private volatile boolean muted;
	private volatile boolean audioEnabled;
	private volatile boolean micEnabled;
	private volatile boolean running;
	private Thread sendThread;
	private Thread receiveThread;

	public CallController(Activity activity) {
		audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
	}

	/** Opens the UDP socket on localPort (any free port when 0). */
	public void prepare() {
		// Closes any earlier socket first, so a second prepare rebinds instead of keeping the old
		// socket open.
		close();
		try {
			socket = new DatagramSocket(localPort);
			// With localPort 0 the system picks a free port; storing it lets getLocalPort report
			// it and lets a later prepare reuse it.
			localPort = socket.getLocalPort();
		} catch (SocketException e) {
			// On failure the socket stays null, and start() will then do nothing.
			Log.e(TAG, "prepare: " + e.getMessage());
		}
		audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public int getLocalPort() {
		return localPort;
	}

	public void setLocalPort(int localPort) {
		this.localPort = localPort;
	}

	public void setRemotePort(int remotePort) {
		this.remotePort = remotePort;
	}

	/** The door station's UDP port; used when no remote port is set. */
	public void setUdpPort(int udpPort) {
		this.udpPort = udpPort;
	}

	public void setMuted(boolean muted) {
		this.muted = muted;
	}

	public void setSsrc(int ssrc) {
		this.ssrc = ssrc;
	}

	public void setAudioEnabled(boolean audioEnabled) {
		this.audioEnabled = audioEnabled;
	}

	public void setMicEnabled(boolean micEnabled) {
		this.micEnabled = micEnabled;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	public void start() {
		// Starts nothing unless enabled is set, setRunning(true) was called, prepare succeeded and
		// a host is known.
		if (!enabled || !running || socket == null || host == null) {
			return;
		}
		sendThread = new Thread(new Runnable() {
			@Override
			public void run() {
				sendLoop();
			}
		}, "call-audio-send");
		receiveThread = new Thread(new Runnable() {
			@Override
			public void run() {
				receiveLoop();
			}
		}, "call-audio-receive");
		sendThread.start();
		receiveThread.start();
	}

	public void stop() {
		// Clearing running is what ends both loops. Interrupt does not end a blocked socket
		// receive, so the receive thread waits for close() or the next packet.
		running = false;
		if (sendThread != null) {
			sendThread.interrupt();
			sendThread = null;
		}
		if (receiveThread != null) {
			receiveThread.interrupt();
			receiveThread = null;
		}
	}

	/** Closes the UDP socket, which also ends a blocked receive. */
	public void close() {
		if (socket != null) {
			socket.close();
			socket = null;
		}
	}

	public void release() {
		// Stop comes before close so the receive loop sees running false when the closed socket
		// makes receive throw.
		stop();
		close();
		audioManager.setMode(AudioManager.MODE_NORMAL);
	}

	public void setSpeaker(boolean on) {
		audioManager.setSpeakerphoneOn(on);
	}

	public boolean isSpeaker() {
		return audioManager.isSpeakerphoneOn();
	}

	private void sendLoop() {
		// The record buffer holds at least four 160-sample frames of 16-bit audio, which is 1280
		// bytes, or the platform minimum if that is larger.
		int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		AudioRecord recorder = null;
		try {
			recorder = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, SAMPLE_RATE,
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
					Math.max(minSize, FRAME_SAMPLES * 2 * 4));
			recorder.startRecording();
			InetAddress address = InetAddress.getByName(host);
			// A zero remote port falls back to the door station's UDP port. For example,
			// remotePort 0 with udpPort 9000 sends to 9000.
			int port = remotePort != 0 ? remotePort : udpPort;
			short[] pcm = new short[FRAME_SAMPLES];
			byte[] packet = new byte[RTP_HEADER + FRAME_SAMPLES];
			int seq = 0;
			int timestamp = 0;
			DatagramSocket s = socket;
			while (running && s != null && !s.isClosed()) {
				int n = recorder.read(pcm, 0, FRAME_SAMPLES);
				// Frames read while the microphone is disabled are dropped without advancing the
				// sequence number or the timestamp.
				if (n <= 0 || !micEnabled) {
					continue;
				}
				writeRtpHeader(packet, seq++, timestamp, ssrc);
				// The timestamp counts samples at 8 kHz, so a full frame advances it by 160.
				timestamp += n;
				for (int i = 0; i < n; i++) {
					// A muted call still sends packets, filled with the encoding of 0 (0xFF), so
					// the stream keeps its timing.
					packet[RTP_HEADER + i] = linearToUlaw(muted ? 0 : pcm[i]);
				}
				s.send(new DatagramPacket(packet, RTP_HEADER + n, address, port));
			}
		} catch (Exception e) {
			Log.i(TAG, "send ended: " + e.getMessage());
		} finally {
			if (recorder != null) {
				// stop() applies only to an initialized recorder; release() runs in every case.
				if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
					recorder.stop();
				}
				recorder.release();
			}
		}
	}

	private void receiveLoop() {
		int minSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		AudioTrack track = null;
		try {
			track = new AudioTrack(AudioManager.STREAM_VOICE_CALL, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, FRAME_SAMPLES * 2 * 4),
					AudioTrack.MODE_STREAM);
			track.play();
			byte[] buffer = new byte[2048];
			short[] pcm = new short[buffer.length];
			DatagramSocket s = socket;
			while (running && s != null && !s.isClosed()) {
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				// Blocks until a packet arrives or the socket is closed; a closed socket throws
				// and ends the loop.
				s.receive(packet);
				// The payload is taken to start right after the fixed 12-byte header. The largest
				// payload is 2036 bytes, which fits in pcm.
				int n = packet.getLength() - RTP_HEADER;
				if (n <= 0 || !audioEnabled) {
					continue;
				}
				for (int i = 0; i < n; i++) {
					pcm[i] = ulawToLinear(buffer[RTP_HEADER + i]);
				}
				track.write(pcm, 0, n);
			}
		} catch (IOException e) {
			Log.i(TAG, "receive ended: " + e.getMessage());
		} finally {
			if (track != null) {
				if (track.getState() == AudioTrack.STATE_INITIALIZED) {
					track.stop();
				}
				track.release();
			}
		}
	}

	/** RTP version 2, payload type 0 (PCMU). */
	private static void writeRtpHeader(byte[] p, int seq, int timestamp, int ssrc) {
		p[0] = (byte) 0x80;
		p[1] = 0;
		// Only the low 16 bits of seq are written, so the sequence number wraps to 0 after 65535.
		p[2] = (byte) (seq >> 8);
		p[3] = (byte) seq;
		p[4] = (byte) (timestamp >> 24);
		p[5] = (byte) (timestamp >> 16);
		p[6] = (byte) (timestamp >> 8);
		p[7] = (byte) timestamp;
		p[8] = (byte) (ssrc >> 24);
		p[9] = (byte) (ssrc >> 16);
		p[10] = (byte) (ssrc >> 8);
		p[11] = (byte) ssrc;
	}

	/**
	 * Example: 1000 plus the bias of 132 is 1132. Its highest set bit, bit 10, gives exponent 3,
	 * and the mantissa is (1132 >> 6) & 15 = 1, so the code is ~0x31 = 0xCE.
	 */
	private static byte linearToUlaw(int sample) {
		int sign = (sample >> 8) & 0x80;
		if (sign != 0) {
			sample = -sample;
		}
		// Clipping at 32635 keeps the biased value within 15 bits; -32768 becomes 32767 after
		// negation, clipping and bias.
		sample = Math.min(sample, 32635) + 0x84;
		int exponent = 7;
		for (int mask = 0x4000; (sample & mask) == 0 && exponent > 0; mask >>= 1) {
			exponent--;
		}
		int mantissa = (sample >> (exponent + 3)) & 0x0F;
		// The code is stored inverted, so the sample 0 encodes to 0xFF.
		return (byte) ~(sign | (exponent << 4) | mantissa);
	}

	/**
	 * Inverse of linearToUlaw: 0xCE decodes to (((1 << 3) + 132) << 3) - 132 = 988, and 0xFF
	 * decodes to 0.
	 */
	private static short ulawToLinear(byte b) {
		int u = ~b & 0xFF;
		int t = (((u & 0x0F) << 3) + 0x84) << ((u & 0x70) >> 4);
		return (short) ((u & 0x80) != 0 ? 0x84 - t : t - 0x84);
	}
}
