/*
 * Holds one page of houses for rent or sale together with three filter lists: communities, home
 * types and layouts. Each listing is kept as display strings. Communities come one level deeper,
 * inside CommunityQuery entries, so reading them takes two loops.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

import java.util.ArrayList;

/**
 * A page of houses for rent or sale with the options of its filter menus.
 */
public class RentalServiceBean {

    private ArrayList<Data> data;
    private ArrayList<CommunityQuery> communityQuery;
    private ArrayList<HouseTypeHomeQuery> houseTypeHomeQuery;
    private ArrayList<HouseLayoutQuery> houseLayoutQuery;

    public ArrayList<Data> getData() {
        return data;
    }

    public ArrayList<CommunityQuery> getCommunityQuery() {
        return communityQuery;
    }

    public ArrayList<HouseTypeHomeQuery> getHouseTypeHomeQuery() {
        return houseTypeHomeQuery;
    }

    public ArrayList<HouseLayoutQuery> getHouseLayoutQuery() {
        return houseLayoutQuery;
    }

    /**
     * This is one listing. Every field, including floor, area and price, is a string. rentOrTotal
     * holds one price string whether the item is a rental or a sale. imageAttachments is a single
     * string, not a list.
     */
    public static class Data {
        private String title;
        private String floor;
        private String grossArea;
        private String houseLayout;
        private String orient;
        private String rentOrTotal;
        private String imageAttachments;
        private String memo;
        private String clerkPhone;
        private String h5Url;

        public String getTitle() {
            return title;
        }

        public String getFloor() {
            return floor;
        }

        public String getGrossArea() {
            return grossArea;
        }

        public String getHouseLayout() {
            return houseLayout;
        }

        public String getOrient() {
            return orient;
        }

        public String getRentOrTotal() {
            return rentOrTotal;
        }

        public String getImageAttachments() {
            return imageAttachments;
        }

        public String getMemo() {
            return memo;
        }

        public String getClerkPhone() {
            return clerkPhone;
        }

        public String getH5Url() {
            return h5Url;
        }
    }

    /**
     * This wraps a list of communities, so the top-level communityQuery is a list of lists.
     */
    public static class CommunityQuery {
        private ArrayList<Community> list;

        public ArrayList<Community> getList() {
            return list;
        }
    }

    public static class Community {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * This filter option and HouseLayoutQuery below both carry only an id and a display name.
     */
    public static class HouseTypeHomeQuery {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class HouseLayoutQuery {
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
