/*
 * Implemented by the visit record list. onRequestStart takes a flag saying whether to show a
 * dialog for that request, and the records arrive through isNoData.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.activity.iView;

import com.dorvivo.ipss_home.classes.module.intelligent.bean.VisitRecodeBean;

import java.util.ArrayList;

/**
 * View callbacks for the visit record list; isNoData receives the records shown.
 */
public interface IVisitRecodeView {
    void showMessage(String mession);
    void onRequestStart(boolean isShowDilalog);
    void onRequestEnd();
    void isNoData(ArrayList<VisitRecodeBean> list);
}
