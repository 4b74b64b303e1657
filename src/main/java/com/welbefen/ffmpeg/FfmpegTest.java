/*
 * Bridges a native H.264 decoder to Android message handlers. Compressed frames arrive as what=1
 * messages on decodeHandler, are copied into the direct inputBuffer and decoded into the shared Y,
 * U and V buffers. The decoder's second and third result values go to outputHandler, with what=0
 * for the first decoded frame and what=1 afterwards. Decoding happens only while decoding is true,
 * and results reach a receiver only after setOutputHandler; releaseBuffers clears that receiver.
 */
package com.welbefen.ffmpeg;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.nio.ByteBuffer;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class FfmpegTest {

	static {
		System.loadLibrary("ffmpegtest");
	}

	public static Lock[] locks = new Lock[] { new ReentrantLock(), new ReentrantLock(), new ReentrantLock() };
	public static int lockIndex = 0;

	/**
	 * These sizes are 983040 bytes for Y and 245760 bytes each for U and V, and resetBuffers
	 * reallocates the same sizes.
	 */
	public static ByteBuffer yBuffer = ByteBuffer.allocateDirect(512 * 480 * 4);
	public static ByteBuffer uBuffer = ByteBuffer.allocateDirect(128 * 480 * 4);
	public static ByteBuffer vBuffer = ByteBuffer.allocateDirect(128 * 480 * 4);
	public static ByteBuffer inputBuffer = ByteBuffer.allocateDirect(65536);
	public static boolean decoding = false;
	public static boolean firstFrame = true;
	public static int frameCount = 0;

	public static Handler outputHandler = null;

	public static void setDecoding(boolean val) {
		decoding = val;
	}

	public static void setOutputHandler(Handler handler) {
		outputHandler = handler;
	}


	public static native int h264DecodeOpen();

	public static native void h264DecodeClose();

	public static native int h264DecodeInit();

	public static native int[] h264DecodeDecode(ByteBuffer inputBSBuf, int inputSizeBS, ByteBuffer scratchBufY, ByteBuffer scratchBufU, ByteBuffer scratchBufV);

	public static void prepare() {
	}

	public static void resetBuffers() {
		yBuffer = ByteBuffer.allocateDirect(512 * 480 * 4);
		uBuffer = ByteBuffer.allocateDirect(128 * 480 * 4);
		vBuffer = ByteBuffer.allocateDirect(128 * 480 * 4);
	}

	/**
	 * Swaps in 1-byte buffers so the fields stay non-null, and drops the receiver so later results
	 * are not delivered.
	 */
	public static void releaseBuffers() {
		yBuffer = ByteBuffer.allocateDirect(1);
		uBuffer = ByteBuffer.allocateDirect(1);
		vBuffer = ByteBuffer.allocateDirect(1);
		outputHandler = null;
	}

	/**
	 * Bound to the looper of the thread that first loads this class, so every decode runs on that
	 * thread.
	 */
	public static Handler decodeHandler = new Handler(Looper.myLooper()) {
		@Override
		public void handleMessage(Message inputMessage) {
			if (inputMessage.what == 1) {
				int index = inputMessage.arg1;
				int inputSizeBS = inputMessage.arg2;
				byte[] input = (byte[]) inputMessage.obj;
				// Drops a frame longer than its array or than the 65536-byte input buffer, because
				// put would otherwise throw.
				if (input == null || inputSizeBS < 0 || inputSizeBS > input.length
						|| inputSizeBS > inputBuffer.capacity()) {
					return;
				}
				inputBuffer.clear();
				inputBuffer.put((byte[]) inputMessage.obj, 0, inputSizeBS);
				if (inputSizeBS > 0 && decoding == true) {
					int ret[] = FfmpegTest.h264DecodeDecode(inputBuffer, inputSizeBS, yBuffer, uBuffer, vBuffer);
					frameCount++;
					if (ret != null && ret[0] == 0) {
						Message outputMessage = new Message();
						if (firstFrame) {
							outputMessage.what = 0;
							firstFrame = false;
						} else {
							outputMessage.what = 1;
						}
						outputMessage.arg1 = ret[1];
						outputMessage.arg2 = ret[2];
						// ret[0] of 0 marks success, but a message goes out only when ret[1] is
						// non-zero; firstFrame is cleared either way.
						if (ret[1] != 0 && outputHandler != null) {
							outputHandler.sendMessage(outputMessage);
						}
					}
				}

			}

		}
	};
}
