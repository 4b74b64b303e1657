/*
 * Callbacks for one type's message list: errors, loading state with a dialog flag, opening one
 * CommunityAnBean's detail, and initStatus.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.CommunityAnBean;

/**
 * Message list (one type) view.
 */
public interface IMyMsg {
    void showErroeMsg(String err);

    void onRequestStart(boolean isShowDialog);

    void onRequestEnd();

    void goDetail(CommunityAnBean bean);

    void initStatus();
}
