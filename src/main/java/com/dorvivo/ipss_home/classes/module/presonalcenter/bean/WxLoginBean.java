/*
 * All three values are set once in the constructor. There are no getters or setters, so code
 * outside the class can read them only by reflection.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

/**
 * WeChat profile obtained at WeChat login.
 */
public class WxLoginBean {
    private String openId;
    private String nickname;
    private String headimgurl;

    public WxLoginBean(String openId, String nickname, String headimgurl) {
        this.openId = openId;
        this.nickname = nickname;
        this.headimgurl = headimgurl;
    }
}
