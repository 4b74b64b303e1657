/*
 * A worker of a renovation application: name, phone, identity number and a list of attachments.
 * Each attachment exposes only a public filePath field.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

import java.util.List;

/**
 * A worker of a renovation application.
 */
public class DecorationMemberListBean {

    private String name;
    private String phone;
    private String identityNo;
    /**
     * May be null when the data has no attachments; nothing here replaces it with an empty list.
     */
    private List<MemberAttachment> memberAttachments;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getIdentityNo() {
        return identityNo;
    }

    public List<MemberAttachment> getMemberAttachments() {
        return memberAttachments;
    }

    public static class MemberAttachment {
        public String filePath;
    }
}
