/*
 * Adds the submitter, the praised person and the submit time to the shared feedback fields. All
 * three are text, so any time formatting is left to the caller.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

import com.cn.org.cyberwayframework2_0.classes.base.imBean;

/**
 * Praise detail, typed for the framework as a single bean.
 */
public class MyPraiseDetailBean extends FeedbackDetailBean implements imBean<MyPraiseDetailBean> {
    private String submitterName;
    private String praisedName;
    private String submitTime;

    public String getSubmitterName() {
        return submitterName;
    }

    public String getPraisedName() {
        return praisedName;
    }

    public String getSubmitTime() {
        return submitTime;
    }
}
