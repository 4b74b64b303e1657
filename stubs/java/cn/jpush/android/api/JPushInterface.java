// Stand-in for JPush (cn.jpush.android.api): push needs JPush's service, so nothing registers and
// there is no registration id.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    /** Always "": the device is not registered for push. */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
