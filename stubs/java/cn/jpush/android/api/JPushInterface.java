// Stand-in for JPush (cn.jpush.android.api): push needs JPush's service, so nothing registers and
// there is no registration id.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    /** Broadcast actions and the extra the push service delivers to the app's receiver. */
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    /** Always "": the device is not registered for push. */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
