/*
 * Holds one message with getters only. objId and objType are carried as plain text for the caller
 * to act on, and they are separate from the message's own id.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

import com.cn.org.cyberwayframework2_0.classes.base.imBean;

import java.util.List;

/**
 * One message of a type, typed for the framework as a list of itself.
 */
public class MyMsgBean implements imBean<List<MyMsgBean>> {
    private String id;
    private String content;
    private String sendTime;
    /**
     * readed is text, not a boolean, so callers must compare string values rather than test a
     * flag.
     */
    private String readed;
    private String objId;
    private String objType;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getReaded() {
        return readed;
    }

    public String getObjId() {
        return objId;
    }

    public String getObjType() {
        return objType;
    }
}
