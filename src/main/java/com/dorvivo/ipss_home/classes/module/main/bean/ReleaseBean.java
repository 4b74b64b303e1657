/*
 * Groups two lists, houses and parking spaces. Their element types are separate subclasses of
 * HouseInfoBean that add nothing to it.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

import java.util.List;

/**
 * My houses and parking spaces that may be published.
 */
public class ReleaseBean {

    private List<HouseRoomList> houseRoomList;
    private List<HouseParkList> houseParkList;

    public List<HouseRoomList> getHouseRoomList() {
        return houseRoomList;
    }

    public List<HouseParkList> getHouseParkList() {
        return houseParkList;
    }

    /**
     * This type is empty, and so is HouseParkList below. The two only give each list its own
     * element type.
     */
    public static class HouseRoomList extends HouseInfoBean {

    }

    public static class HouseParkList extends HouseInfoBean {

    }
}
