/*
 * Results of one Bluetooth open attempt: success, failure with one of the codes listed above as a
 * string, or a list of gates to choose from.
 */
package com.telvozo.access.interfaces;

import com.telvozo.access.entity.TelvozoGateInfo;

import java.util.List;

/**
 * 蓝牙开门结果回调。code: 10001 蓝牙未开启, 10002 超时, 10003 未找到门禁, 10004 连接失败,
 * 10005 开锁信息错误, 10006 无权限, 10007 系统版本不支持
 */
public interface TelvozoBluetoothOperationListener {
	void onSuccess(String gateId);

	void onFailure(String gateId, String code);

	void onSelect(List<TelvozoGateInfo> gateInfos);
}
