/*
 * Holds one praise record: id, date, content, channel, status, community name and the praised
 * person's name, each behind a getter and setter. It is typed through imBean as an element of
 * List<MyPraiseBean>. The status text it displays is computed from the status code.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

import com.cn.org.cyberwayframework2_0.classes.base.imBean;

import java.util.List;

public class MyPraiseBean implements imBean<List<MyPraiseBean>> {
    private String praiseId;//	表扬ID
    private String createTime;//	日期
    private String contentText;//	表扬内容
    /**
     * Kept as the raw string; no check limits it to web or app.
     */
    private String channel;//	渠道：web、app
    private String status;//	处理状态
    private String houseName;// 小区名称
    private String praisedName;// 表扬人姓名

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public String getPraisedName() {
        return praisedName;
    }

    public void setPraisedName(String praisedName) {
        this.praisedName = praisedName;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getPraiseId() {
        return praiseId;
    }

    public void setPraiseId(String praiseId) {
        this.praiseId = praiseId;
    }

    /**
     * Uses the same code table as the complaint bean. "0" gives 待受理, "1" and "2" give 处理中, "3"
     * gives 待回访, "4" gives 已完成, and anything else, "9" for instance, gives 已撤销. A null status
     * throws NullPointerException in the switch.
     */
    public String getStatusName() {
        String statusName;
        switch (status) {
            case "0":
                statusName = "待受理";
                break;
            case "1":
                statusName = "处理中";
                break;
            case "2":
                statusName = "处理中";
                break;
            case "3":
                statusName = "待回访";
                break;
            case "4":
                statusName = "已完成";
                break;
            default:
                statusName = "已撤销";
                break;
        }

        return statusName;
    }
}
