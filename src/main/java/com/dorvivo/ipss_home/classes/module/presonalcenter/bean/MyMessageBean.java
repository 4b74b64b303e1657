/*
 * Holds one row of the message overview. Every field is kept as text, including the count.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

/**
 * Message type row: name, latest message and unread count.
 */
public class MyMessageBean {
    private String businessType;
    private String businessTypeName;
    private String sendTime;
    private String content;
    /**
     * unreadCount is a String, so a caller must parse it before comparing it with zero. It may
     * also be null.
     */
    private String unreadCount;

    public String getBusinessType() {
        return businessType;
    }

    public String getBusinessTypeName() {
        return businessTypeName;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getContent() {
        return content;
    }

    public String getUnreadCount() {
        return unreadCount;
    }
}
