/*
 * Pairs a flag with a message through plain accessors. The flag reads false and the message null
 * until they are set.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

public class JudgementBean {


    /**
     * canOperate : true
     * message :
     */
    private boolean canOperate;
    private String message;

    public boolean isCanOperate() {
        return canOperate;
    }

    public void setCanOperate(boolean canOperate) {
        this.canOperate = canOperate;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
