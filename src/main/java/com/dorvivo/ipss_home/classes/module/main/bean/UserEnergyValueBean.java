package com.dorvivo.ipss_home.classes.module.main.bean;

/**
 * 获取用水量，用电量
 */
public class UserEnergyValueBean {

    /**
     * point : 27.20
     */

    public String point;

}
