/*
 * Company activation contract: back action, request hooks, result dialog, messages.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

public interface IValidateCompanyView {

    public void back() ;
    public void onRequestStart();
    public void onRequestEnd();
    public void showTipDialog(final String msg, boolean success);//激活结果弹窗

    void showMession(String msg);
}
