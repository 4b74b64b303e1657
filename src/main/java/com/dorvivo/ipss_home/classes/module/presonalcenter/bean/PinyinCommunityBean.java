/*
 * Groups communities under one index key. A list screen can read idx for a section header and list
 * for the rows beneath it.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

import java.util.List;

/**
 * Communities grouped under one index letter.
 */
public class PinyinCommunityBean {
    private String idx;
    private List<ListBean> list;

    public String getIdx() {
        return idx;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Holds one community's id, name, address and logo link, all as read-only text.
     */
    public static class ListBean {
        private String id;
        private String name;
        private String address;
        private String logoImageURL;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getLogoImageURL() {
            return logoImageURL;
        }
    }
}
