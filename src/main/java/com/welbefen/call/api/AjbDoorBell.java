package com.welbefen.call.api;

import android.content.Context;

import com.welbefen.call.service.KeepAliveService;
import com.welbefen.call.utlis.CommonUtils;

import java.util.Map;

/**
 * Static entry points that forward to CommonUtils and KeepAliveService.
 */
public class AjbDoorBell {

    public static final String TAG = "AjbDoorBell";


    /**
     * 设置调试模式及代理服务器地址
     * @param context  必填
     * @param isDebug 是否为调试模式
     * @param proxyServer 代理的地址（如http://203.0.113.69:8099）
     */
    public static void init(Context context, boolean isDebug, String proxyServer) {
        // Stores the debug flag and proxy address. MonitorClient.startMedia(devCode) reads the
        // server back through CommonUtils.getDebugServer.
        CommonUtils.setDebugMode(context, isDebug, proxyServer);
    }


    /**
     * 连接服务器
     * @param context 必填
     * @param houseNu 必填
     */
    public static void connectServer(Context context, String houseNu) {
        // houseNu is passed as both of the last two arguments.
        KeepAliveService.handlePushMsg(context, houseNu, houseNu);
    }

    /**
     * 连接服务器
     * @param context 必填
     * @param houseNu 必填
     * @param address 地址
     */
    public static void connectServer(Context context, String houseNu, String address) {
        // Unlike the two-argument overload, this passes a separate address.
        KeepAliveService.connectServer(context, houseNu, address);
    }


    /**
     * 连接服务器
     * @param context 必填
     * @param extras 收到的push消息参数
     */
    public static void connectServer(Context context, Map<String, String> extras) {
        // For connections triggered by push messages. The extras map is forwarded unchanged.
        KeepAliveService.connectServer(context, extras);
    }

}
