// Stand-in for the JChat module's SharePreferenceManager (jiguang.chat.utils): the IM user's cached
// name, password and avatar path, kept in memory (the module that read them is not here).
package jiguang.chat.utils;

public class SharePreferenceManager {

    private static String cachedUsername;
    private static String cachedPsw;
    private static String cachedAvatarPath;

    public static void setCachedUsername(String username) {
        cachedUsername = username;
    }

    public static void setCachedPsw(String psw) {
        cachedPsw = psw;
    }

    public static void setCachedAvatarPath(String path) {
        cachedAvatarPath = path;
    }
}
