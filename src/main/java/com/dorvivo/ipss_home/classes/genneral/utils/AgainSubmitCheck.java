/*
 * Detects repeated clicks with one static timestamp shared by every caller, which each call both
 * tests and updates.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

/**
 * 多次重复点击判断
 */

public class AgainSubmitCheck {

	private static long lastTime;

	private static final int DEFAULT_TIME = 2000;

	/**
	 * 是否重复点击
	 * @return
	 */
	public static boolean isAgainClick(){
		long currentTime = System.currentTimeMillis();
		boolean result;
		if (currentTime - lastTime <= DEFAULT_TIME) {
			result = true;
		}  else {
			result = false;
		}
		// The time is updated even on a repeat, so calls at 0, 1500 and 3000 ms after a quiet
		// spell return false, true, true.
		lastTime = currentTime;
		return result;
	}
}
