/*
 * Holds an energy statistics result: a count string plus a list of records, each with an amount,
 * an event, points, and produced and consumed date strings.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

import java.util.ArrayList;

/**
 * description：能量统计
 */
public class EnergyRecordBean {
    public String count;
    public ArrayList<EnergyRecordList> list;

    /**
     * description：能量记录
     */
    public static class EnergyRecordList {
        public String amount;// 积分总金额
        public String consumedDate;// yyyy-mm-dd hh24:mi:ss
        public String event;// 所在单位
        public String id;// 流水号
        public String point;// 积分
        public String producedDate;// 生产时间
    }

}
