/*
 * Holds a user's profile: member id and status, picture, owner type, points, and the communities
 * they are approved for. Name, phone and email each sit inside their own small wrapper object, so
 * reading one takes two calls.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

import java.util.ArrayList;

/**
 * The user detail from /systemApp/userInfo.
 */
public class ValidatePersonInfo {

    /**
     * This list is public and has no getter, unlike every other field here.
     */
    public ArrayList<CommunityBean> authCommunitys;
    private String memberId;
    private String memberStatus;
    private String userPic;
    private int ownerType;
    private String point;
    /**
     * A caller must check each wrapper for null before reading the value inside it.
     */
    private NameJson nameJson;
    private PhoneJson phoneJson;
    private EmailJson emailJson;

    public String getMemberId() {
        return memberId;
    }

    public String getMemberStatus() {
        return memberStatus;
    }

    public String getUserPic() {
        return userPic;
    }

    public int getOwnerType() {
        return ownerType;
    }

    public String getPoint() {
        return point;
    }

    public NameJson getNameJson() {
        return nameJson;
    }

    public PhoneJson getPhoneJson() {
        return phoneJson;
    }

    public EmailJson getEmailJson() {
        return emailJson;
    }

    public static class NameJson {
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class PhoneJson {
        private String phone;

        public String getPhone() {
            return phone;
        }
    }

    public static class EmailJson {
        private String email;

        public String getEmail() {
            return email;
        }
    }
}
