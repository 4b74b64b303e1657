// Stand-in for JMessage (cn.jpush.im.api): the callback of an IM call. Status 0 means success.
package cn.jpush.im.api;

public abstract class BasicCallback {
    public abstract void gotResult(int status, String desc);
}
