/*
 * Unlock data for one attempt. The setters fill it, the gate is attached once a door is matched,
 * and the two derived getters then feed the open command.
 */
package com.telvozo.access.entity;

import java.util.List;

/**
 * 开锁信息：使用类型、卡号、可开的设备列表和选中的门
 */
public class UnlockInfo {
	private byte useType;
	private long cardNo;
	private List<DeviceInfo> deviceList;
	private TelvozoGateInfo gateInfo;

	public void setUseType(byte useType) {
		this.useType = useType;
	}

	public void setCardNo(long cardNo) {
		this.cardNo = cardNo;
	}

	public List<DeviceInfo> getDeviceList() {
		return deviceList;
	}

	public void setDeviceList(List<DeviceInfo> deviceList) {
		this.deviceList = deviceList;
	}

	public TelvozoGateInfo getGateInfo() {
		return gateInfo;
	}

	public void setGateInfo(TelvozoGateInfo gateInfo) {
		this.gateInfo = gateInfo;
	}

	/**
	 * 选中门的设备号
	 */
	public long getDeviceKey() {
		// Throws NullPointerException when no gate has been set, and NumberFormatException when
		// the gate id is not a decimal long.
		return Long.parseLong(gateInfo.getId());
	}

	/**
	 * 开门命令的选项字节：使用类型
	 */
	public byte getDeviceData() {
		return useType;
	}
}
