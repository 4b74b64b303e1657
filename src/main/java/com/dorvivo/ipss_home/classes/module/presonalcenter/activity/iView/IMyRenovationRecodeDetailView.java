/*
 * View contract for a renovation record detail screen. The detail bean and the decoration member
 * list arrive through separate calls, alongside error text and request start and end.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.DecorationMemberListBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.RenovationRecodeDetailBean;

import java.util.List;

public interface IMyRenovationRecodeDetailView {

    void showErroeMsg(String erroeMsg);

    void onRequestStart();

    void onRequestEnd();

    void updateData(RenovationRecodeDetailBean myRenovationRecodeDetailBean);

    void setMemberData(List<DecorationMemberListBean> mMemberBeanList);
}
