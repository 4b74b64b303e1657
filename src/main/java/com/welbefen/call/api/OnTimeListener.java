/*
 * Single callback; the text arrives preformatted, so implementations only display it.
 */
package com.welbefen.call.api;

/**
 * Receives the monitor countdown text once a second, for example "00:14  ".
 */
public interface OnTimeListener {
	void onTimeTick(String time);
}
