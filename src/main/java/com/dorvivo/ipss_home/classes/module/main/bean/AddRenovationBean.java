/*
 * Holds one renovation worker entered on the member screen, with the attachment key and a list of
 * head strings. Every field except positon is set once by the constructor and only read
 * afterwards.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A renovation worker entered on the member screen.
 */
public class AddRenovationBean implements Serializable {

    private String name;
    private String phone;
    private String identityNo;
    private String passNo;
    /**
     * Passed through as given; nothing here checks or builds it.
     */
    private String attachmentKey;
    /**
     * The constructor stores the caller's list itself, so later changes to that list show through
     * getHead.
     */
    private List<String> head;
    /**
     * Not set by the constructor, so it is 0 until setPositon is called.
     */
    private int positon;

    /**
     * Serializable lets the bean go into an Intent extra, provided the head list it holds is
     * serializable too.
     */
    public AddRenovationBean(String name, String phone, String identityNo, String passNo, String attachmentKey, List<String> head) {
        this.name = name;
        this.phone = phone;
        this.identityNo = identityNo;
        this.passNo = passNo;
        this.attachmentKey = attachmentKey;
        this.head = head;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getIdentityNo() {
        return identityNo;
    }

    public String getPassNo() {
        return passNo;
    }

    public String getAttachmentKey() {
        return attachmentKey;
    }

    public List<String> getHead() {
        return head;
    }

    public int getPositon() {
        return positon;
    }

    public void setPositon(int positon) {
        this.positon = positon;
    }
}
