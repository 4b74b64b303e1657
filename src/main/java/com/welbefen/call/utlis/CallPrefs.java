/*
 * Thin wrapper over the private "ajb_call" preferences file; a missing boolean reads as false.
 */
package com.welbefen.call.utlis;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Call state shared between the service and the calling screen: isCallIn, isSetup, ssrc.
 */
public class CallPrefs {

	private final SharedPreferences prefs;

	public CallPrefs(Context context) {
		prefs = context.getSharedPreferences("ajb_call", Context.MODE_PRIVATE);
	}

	public boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}

	public void putBoolean(String key, boolean value) {
		// apply() updates memory at once and writes to disk in the background, so a read made
		// right after sees the new value.
		prefs.edit().putBoolean(key, value).apply();
	}

	public void putInt(String key, int value) {
		prefs.edit().putInt(key, value).apply();
	}
}
