/*
 * Bean for one matched door; UnlockInfo.getDeviceKey later parses its id as a decimal long, so the
 * id must hold digits only.
 */
package com.telvozo.access.entity;

/**
 * 扫描到并与开锁信息匹配的门：设备号、名称和蓝牙地址
 */
public class TelvozoGateInfo {
	private String id;
	private String name;
	private String macAddress;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}
}
