/*
 * Adds the complaint's type and time, both kept as text, to the fields inherited from
 * FeedbackDetailBean.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

import com.cn.org.cyberwayframework2_0.classes.base.imBean;

/**
 * Complaint detail, typed for the framework as a single bean.
 */
public class MyComplainDetailBean extends FeedbackDetailBean implements imBean<MyComplainDetailBean> {
    /**
     * The field name is spelled coplaintType, and its getter follows the same spelling.
     */
    private String coplaintType;
    private String complaintTime;

    public String getCoplaintType() {
        return coplaintType;
    }

    public String getComplaintTime() {
        return complaintTime;
    }
}
