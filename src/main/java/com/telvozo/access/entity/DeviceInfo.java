/*
 * Bean for one device an unlock record allows, with getters and setters and no validation of
 * either field.
 */
package com.telvozo.access.entity;

/**
 * 开锁信息中的一个门禁设备：设备号和蓝牙广播名
 */
public class DeviceInfo {
	private String deviceNo;
	private String deviceName;

	public String getDeviceNo() {
		return deviceNo;
	}

	public void setDeviceNo(String deviceNo) {
		this.deviceNo = deviceNo;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
}
