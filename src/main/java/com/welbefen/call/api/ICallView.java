package com.welbefen.call.api;

import android.widget.RelativeLayout;

/**
 * Calling screen driven by TalkClient.
 */
public interface ICallView {

	/** The layout TalkClient fills with the video view, wait image and call timer. */
	RelativeLayout getVideoLayout();

	/** The call ended: hang-up by the door station, timeout or no incoming call. */
	void onRemoteCancel();

	/** The call is being answered because unlock was pressed before answering. */
	void onAnswer();

	/** Unlock result reported by the door station. */
	void onUnlockCallback(boolean success);
}
