package com.dorvivo.ipss_home.classes.module.main.bean;

/**
 * 智慧小区-社区生活-是否有门禁权限
 */
public class HavaEntranceBean {


    /**
     * havaEntrance : true
     */

    public boolean havaEntrance;
}
