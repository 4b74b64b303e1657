/*
 * Static helpers that build the fixed-width byte fields of the lock protocol from numbers and
 * times; every call allocates a new array.
 */
package com.telvozo.access.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Calendar;

/**
 * 数值与字节数组的转换
 */
public final class ByteUtils {

	/**
	 * 8 字节，高位在前
	 */
	public static byte[] longToBytes(long value) {
		// ByteBuffer is big-endian by default, so 1L becomes seven zero bytes followed by 01.
		return ByteBuffer.allocate(8).putLong(value).array();
	}

	/**
	 * 4 字节，高位在前
	 */
	public static byte[] intToBytes(int value) {
		return intToBytesWithOrder(value, ByteOrder.BIG_ENDIAN);
	}

	public static byte[] intToBytesWithOrder(int value, ByteOrder order) {
		return ByteBuffer.allocate(4).order(order).putInt(value).array();
	}

	/**
	 * 毫秒时间转 6 字节：年(减2000)、月、日、时、分、秒
	 */
	public static byte[] timeToBytes(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		// Uses the device's default time zone. Calendar.MONTH counts from 0, hence the +1, and the
		// 2000 offset keeps years 2000 to 2255 within one unsigned byte.
		return new byte[] {
				(byte) (c.get(Calendar.YEAR) - 2000), (byte) (c.get(Calendar.MONTH) + 1),
				(byte) c.get(Calendar.DAY_OF_MONTH), (byte) c.get(Calendar.HOUR_OF_DAY),
				(byte) c.get(Calendar.MINUTE), (byte) c.get(Calendar.SECOND)
		};
	}
}
