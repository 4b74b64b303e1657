/*
 * Stateless helpers for the call protocol; strings use UTF-8 in both directions.
 */
package com.welbefen.call.utlis;

import java.nio.charset.Charset;

/**
 * Byte conversions for the call protocol. Numbers are big-endian.
 */
public class ByteUtils {

	private static final Charset CHARSET = Charset.forName("UTF-8");

	/** Big-endian value of up to four bytes; with more bytes the last four count. */
	public static int toInt(byte[] bytes) {
		int value = 0;
		for (byte b : bytes) {
			// Example: {0x0A, 0xE0} gives 2784. Four bytes with the top bit set give a negative
			// int, and an empty array gives 0.
			value = (value << 8) | (b & 0xff);
		}
		return value;
	}

	public static int bytesToInt(byte[] bytes) {
		return toInt(bytes);
	}

	public static String toHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// Two uppercase hex digits per byte, with no separators.
			sb.append(String.format("%02X", b & 0xff));
		}
		return sb.toString();
	}

	public static byte[] stringToBytes(String s) {
		return s.getBytes(CHARSET);
	}

	public static String bytesToString(byte[] bytes) {
		return new String(bytes, CHARSET);
	}
}
