// Stand-in for JMessage (cn.jpush.im.android.api): IM needs JMessage's server, so nobody is ever
// signed in: login and avatar upload answer through the callback with a failure status.
package cn.jpush.im.android.api;

import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import java.io.File;

public class JMessageClient {

    /** The status the stand-in answers with: anything but 0 is a failure. */
    private static final int NOT_AVAILABLE = -1;

    private static final String NOT_AVAILABLE_DESC = "IM service not available";

    /** Always null: nobody is signed in. */
    public static UserInfo getMyInfo() {
        return null;
    }

    public static void login(String userName, String password, BasicCallback callback) {
        // The callback runs at once on the calling thread, before login returns, while JMessage
        // calls back later, once its server has answered.
        callback.gotResult(NOT_AVAILABLE, NOT_AVAILABLE_DESC);
    }

    public static void logout() {
    }

    public static void updateUserAvatar(File avatar, BasicCallback callback) {
        callback.gotResult(NOT_AVAILABLE, NOT_AVAILABLE_DESC);
    }
}
