/*
 * Declares the single callback through which an unlock attempt reports its numeric outcome.
 */
package com.welbefen.opendoor;

/**
 * Result of a Bluetooth unlock. From the door: 0 wrong code, 1 success, 2 code expired, 3 no door;
 * local: 6 send timeout, 7 connection lost, 8 door not found.
 */
public interface UnLockCallBack {
	void onUnlockResult(int result);
}
