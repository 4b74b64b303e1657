/*
 * Mutable holder for one scan result; both fields are public and may be null.
 */
package com.telvozo.access.entity;

/**
 * 扫描到的蓝牙设备：广播名和地址
 */
public class BleScanInfo {
	public String name;
	public String address;
}
