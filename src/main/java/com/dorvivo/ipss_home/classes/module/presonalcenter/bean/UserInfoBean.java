/*
 * Holds the id, access token, display name, avatar, and talkId and talkPwd credential pair, with
 * getters only.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

/**
 * Logged-in user as returned by the login calls and kept as JSON in sp_userinfo.
 */
public class UserInfoBean {
    private String id;
    /**
     * The token is returned as stored; nothing here checks whether it is empty.
     */
    private String accessToken;
    private String fullName;
    private String avatar;
    private String talkId;
    private String talkPwd;

    public String getId() {
        return id;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getFullName() {
        return fullName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTalkId() {
        return talkId;
    }

    public String getTalkPwd() {
        return talkPwd;
    }
}
