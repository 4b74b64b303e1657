/*
 * Implemented by the nearby circle screen. It receives an error message, the start and end of each
 * request, and the loaded circles through isNoData.
 */
package com.dorvivo.ipss_home.classes.module.community.activity.iView;

import com.dorvivo.ipss_home.classes.module.community.bean.ChatgroupBean;

import java.util.ArrayList;

/**
 * View callbacks for the nearby circle list.
 */
public interface INearByFragementView {
    void showErroeMsg(String msg);
    void onRequestStart();
    void onRequestEnd();
    void isNoData(ArrayList<ChatgroupBean.ChatgroupList> list);
}
