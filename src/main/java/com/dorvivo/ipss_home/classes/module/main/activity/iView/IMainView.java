/*
 * Main screen contract: it shows and hides BaseFragment instances through a supplied
 * FragmentManager, displays messages, and offers app update prompts and actions.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import android.support.v4.app.FragmentManager;

import com.dorvivo.ipss_home.classes.genneral.base.BaseFragment;

public interface IMainView {
    /**
     * Receives only the download URL; no description text comes with it.
     */
    void updateApp(String updateDownUrl);
    /** 添加Fragment */
    void showFragment(BaseFragment baseFragment, FragmentManager fragmentManager);
    /**显示消息*/
    void showMessage(String message);
    /** 弹出更新提示框 */
    void showUpdateDialog(String downLoadUrl, String info);
    /** 弹出更新提示框 */
    void showUpdateDialog(boolean b, String msg);
    /** 隐藏Fragment */
    void hideFragment(FragmentManager fragmentManager, BaseFragment... baseFragment);

    /**
     * Like updateApp it takes just a URL, with no message text.
     */
    void constraintUpdate(String url);
}
