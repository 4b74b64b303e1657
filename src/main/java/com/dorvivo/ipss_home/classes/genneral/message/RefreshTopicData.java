package com.dorvivo.ipss_home.classes.genneral.message;

/**
 * Event object that asks for topic data to be refreshed after a like change.
 */
public class RefreshTopicData {
	/**
	 * 1 是 点赞  2是 取消赞
	 */
	public int type;

	public RefreshTopicData(int type) {
		this.type = type;
	}
}
