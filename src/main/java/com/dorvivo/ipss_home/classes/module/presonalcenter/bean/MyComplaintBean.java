/*
 * Holds one complaint record behind getters and setters, and is typed through imBean as an element
 * of List<MyComplaintBean>. The status text it displays is computed from the status code.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

import com.cn.org.cyberwayframework2_0.classes.base.imBean;

import java.util.List;

public class MyComplaintBean implements imBean<List<MyComplaintBean>> {
    private String complaintId;//	投诉ID
    private String createTime;//	日期
    private String contentText;//	投诉内容
    private String coplaintType;//	投诉类型
    private String status;//	处理状态
    private String statusName;//	状态Name
    private String houseName;

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public String getComplaintId() {
        return complaintId;
    }

    public void setComplaintId(String complaintId) {
        this.complaintId = complaintId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getContentText() {
        return contentText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public String getCoplaintType() {
        return coplaintType;
    }

    public void setCoplaintType(String coplaintType) {
        this.coplaintType = coplaintType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    /**
     * Maps status "0" to 待受理, "1" and "2" both to 处理中, "3" to 待回访 and "4" to 已完成. Any other value,
     * such as "5" or "", falls to 已撤销. A null status throws NullPointerException in the switch.
     */
    public String getStatusName() {
        switch (status) {
            case "0":
                return "待受理";
            case "1":
                return "处理中";
            case "2":
                return "处理中";
            case "3":
                return "待回访";
            case "4":
                return "已完成";
            default:
                return "已撤销";
        }
    }
}
