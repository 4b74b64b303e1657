/*
 * Prebuilt header-only commands that are sent as they are. The arrays are shared, so senders must
 * not modify them.
 */
package com.welbefen.call.utlis;

/**
 * Commands sent to the call server. Each is the 10-byte header: magic 2784 (2 bytes), type (4
 * bytes) and payload length (4 bytes), big-endian. Incoming types are 20001 call, 20003 video frame,
 * 20005 call request, 20008 hang-up, 20010 ssrc and 20015 unlock result.
 */
public class CallCommand {

	/** Acknowledges a call (20001). */
	public static final byte[] CALL_ACK = header(20002, 0);
	/** Answers the call. */
	public static final byte[] ANSWER = header(20006, 0);
	/** Hangs up, same type as the hang-up the server sends. */
	public static final byte[] CANCEL = header(20008, 0);
	/** Opens the door; the result comes back as 20015. */
	public static final byte[] UNLOCK = header(20014, 0);
	/** Video request; followed by 14 house-number bytes, 1 sequence byte and 1 length byte. */
	public static final byte[] VIDEO_REQUEST_HEADER = header(20004, 16);

	/**
	 * Example: type 20002 is 0x4E22, so CALL_ACK is the bytes 0A E0 00 00 4E 22 00 00 00 00.
	 */
	static byte[] header(int type, int length) {
		return new byte[] { 0x0A, (byte) 0xE0,
				(byte) (type >> 24), (byte) (type >> 16), (byte) (type >> 8), (byte) type,
				(byte) (length >> 24), (byte) (length >> 16), (byte) (length >> 8), (byte) length };
	}
}
