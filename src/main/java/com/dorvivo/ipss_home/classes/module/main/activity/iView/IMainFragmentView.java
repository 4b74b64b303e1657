/*
 * Home fragment contract: navigation to BaseActivity subclasses with a Bundle and two flags,
 * community validation state, community and index data, notice flag and count, messages, a top-up
 * button refresh, and request progress hooks.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import android.os.Bundle;

import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.main.bean.IndexDataBean;

/**
 * The navigation flags are boxed Boolean values and can arrive as null, so implementers that unbox
 * them must guard against that.
 */
public interface IMainFragmentView {
    /**
     * 跳转Activity
     */
    void getToActivity(Class<? extends BaseActivity> toActivity, Bundle b, Boolean isback, Boolean isXTKEY_FLAG_ACTIVITY_NEW_TASK);

    /**
     * 更新小区认证状态
     */
    void updateCommunityValidateState(String s);

    /**
     * 设置小区数据
     */
    void fillData(CommunityBean communityBean);

    /**
     * 设置首页数据
     */
    void setIndexData(IndexDataBean indexData);

    /**
     * 显示通知
     */
    void initNews(boolean hasHomeNotice, int newsCount);

    /**
     * 显示消息
     */
    void showMessage(String string);
    /**
     * 更新充值按钮
     */
    void updateDlczBtnState();
    public void onRequestStart();//请求开始注意这里是为了处理自己官方下面是一块儿处理
    public void onRequestEnd();  //请求后事件
}
