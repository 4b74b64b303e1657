/*
 * Pairs a building name with its stewards. Each steward carries a photo URL, full name, phone,
 * online flag and the chat id and key; everything is read-only.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

import java.util.ArrayList;

/**
 * The stewards of one building.
 */
public class ChatManageBean {

    private String bname;
    /**
     * Nothing here sets it, so it is null unless the data supplied it.
     */
    private ArrayList<ManageInfo> hbs;

    public String getBname() {
        return bname;
    }

    public ArrayList<ManageInfo> getHbs() {
        return hbs;
    }

    public static class ManageInfo {
        private String imgSrc;
        private String userFullName;
        private boolean online;
        private String userTel;
        /**
         * Returned as stored; this bean does not check it.
         */
        private String talkId;
        private String talkAppKey;

        public String getImgSrc() {
            return imgSrc;
        }

        public String getUserFullName() {
            return userFullName;
        }

        public boolean isOnline() {
            return online;
        }

        public String getUserTel() {
            return userTel;
        }

        public String getTalkId() {
            return talkId;
        }

        public String getTalkAppKey() {
            return talkAppKey;
        }
    }
}
