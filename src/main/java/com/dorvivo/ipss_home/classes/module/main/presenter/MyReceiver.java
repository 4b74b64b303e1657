/*
 * Decodes the push extra JSON into a string map, then dispatches on the intent action. A received
 * custom message hands the whole map to the door-bell library. An opened notification builds a
 * presenter with this receiver as its view and loads one detail, chosen by businessType and keyed
 * by objId. Any other action, or extras that decode to null, does nothing.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvivo.ipss_home.classes.module.main.view.IMyReceiverView;
import com.welbefen.call.api.AjbDoorBell;

import java.util.Map;

import cn.jpush.android.api.JPushInterface;

/**
 * Receives the push service's broadcasts: a push message is the door-bell's, and its extras start
 * the door-bell connection; an opened notification about a notice (1005) or a lease (1014) opens
 * that page, as the message list does for those types.
 */
public class MyReceiver extends BroadcastReceiver implements IMyReceiverView {

    @Override
    public void onReceive(Context context, Intent intent) {
        // When the extra is absent, Gson returns null, and the next check turns that into an early
        // return; a malformed JSON string throws instead.
        Map<String, String> extras = new Gson().fromJson(intent.getStringExtra(JPushInterface.EXTRA_EXTRA),
                new TypeToken<Map<String, String>>() { }.getType());
        if (extras == null) {
            return;
        }
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            AjbDoorBell.connectServer(context, extras);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            MyReceiverPresenter presenter = new MyReceiverPresenter(this, context);
            // A businessType other than 1005 or 1014 opens nothing, and a missing objId is passed
            // on as null.
            if ("1005".equals(extras.get("businessType"))) {
                presenter.loadNoticeDetail(extras.get("objId"));
            } else if ("1014".equals(extras.get("businessType"))) {
                presenter.loadLeaseDetail(extras.get("objId"));
            }
        }
    }
}
