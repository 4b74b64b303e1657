/*
 * Filters android.util.Log output by a static level: each method logs only when the level reaches
 * its threshold, from 2 for error to 5 for debug. The static block sets the level to 0, so nothing
 * is logged until setLevel raises it.
 */
package com.welbefen.call.utlis;

import android.util.Log;

public class LogUtil{

	static int level = 6;
	static {
		//level=0:不打印日志；
		//level>=2:打印error类日志
		//level>=3:打印warn类日志
		//level>=4:打印info类日志
		//level>=5:打印debug类日志
		level = 0;
	}
	
	public static void debug(String tag, String msg){
		if(level >= 5){
			Log.d(tag, msg);
		}
	}
	public static void info(String tag, String msg){
		if(level >= 4){
			Log.i(tag, msg);
		}
	}
	public static void warn(String tag, String msg){
		if(level >= 3){
			Log.w(tag, msg);
		}
	}
	public static void error(String tag, String msg){
		if(level >= 2){
			Log.e(tag, msg);
		}
	}
	
	public static int getLevel() {
		return level;
	}
	public static void setLevel(int level) {
		LogUtil.level = level;
	}
	
}
