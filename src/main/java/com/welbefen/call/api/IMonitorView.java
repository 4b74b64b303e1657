package com.welbefen.call.api;

import android.widget.RelativeLayout;

/**
 * Screen driven by MonitorClient.
 */
public interface IMonitorView {

	/** The layout MonitorClient fills with the video view, wait image and timer. */
	RelativeLayout getVideoLayout();

	/** The session ended: timeout, remote close or no video. */
	void onRemoteCancel();
}
