/*
 * Announcement screen contract: request hooks, error text, and separate callbacks for tab beans
 * and announcement items.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.CommunityAnBean;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityAnTabBean;

import java.util.List;

public interface ICommunityAnnouncement {
    public void onRequestStart();
    public void onRequestEnd();

    void updateTabData(List<CommunityAnTabBean> communityAnTabBeans);

    /**
     * Named for the empty check, yet it is handed the full announcement list.
     */
    void isEmptyView(List<CommunityAnBean> communityAnBeans);

    public void showErroeMsg(String msg);
}
