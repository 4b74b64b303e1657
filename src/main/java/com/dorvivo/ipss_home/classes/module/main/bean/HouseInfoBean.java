/*
 * One of my houses as three id and name pairs for the community, building and house. All getters
 * only; a missing part stays null.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

import com.cn.org.cyberwayframework2_0.classes.base.imBean;
import java.util.List;

/**
 * One of my houses: community, building and house.
 */
public class HouseInfoBean implements imBean<List<HouseInfoBean>> {

    private Item community;
    private Item building;
    private Item house;

    public Item getCommunity() {
        return community;
    }

    public Item getBuilding() {
        return building;
    }

    public Item getHouse() {
        return house;
    }

    /**
     * Shared by all three levels, so they carry the same fields.
     */
    public static class Item {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
