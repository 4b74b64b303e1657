// Stand-in for JMessage (cn.jpush.im.android.api.model): the signed-in IM user. The stand-in never
// signs anyone in, so no instance is ever made.
package cn.jpush.im.android.api.model;

import java.io.File;

public abstract class UserInfo {

    public abstract String getUserName();

    public abstract String getAppKey();

    public abstract File getAvatarFile();
}
