// Stand-in for the JChat module's SharePreferenceManager (jiguang.chat.utils): the IM user's cached
// name, password and avatar path. The module that read them is not here, so nothing is kept.
package jiguang.chat.utils;

public class SharePreferenceManager {

    public static void setCachedUsername(String username) {
    }

    public static void setCachedPsw(String psw) {
    }

    public static void setCachedAvatarPath(String path) {
    }
}
