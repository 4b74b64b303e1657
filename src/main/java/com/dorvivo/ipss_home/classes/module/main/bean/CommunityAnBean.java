/*
 * One community announcement with a title, last time, body and detail link; it exposes getters
 * only.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

import com.cn.org.cyberwayframework2_0.classes.base.imBean;
import java.util.List;

/**
 * One community announcement.
 */
public class CommunityAnBean implements imBean<List<CommunityAnBean>> {

    private String title;
    private String lastTime;
    private String content;
    private String detailUrl;

    public String getTitle() {
        return title;
    }

    public String getLastTime() {
        return lastTime;
    }

    public String getContent() {
        return content;
    }

    public String getDetailUrl() {
        return detailUrl;
    }
}
