/*
 * Holds a community's circle list: a separate count and the rows, each with an id, name, member
 * count, description and icon. The fields have only getters and nothing here sets them, so an
 * unfilled instance returns null and 0.
 */
package com.dorvivo.ipss_home.classes.module.community.bean;

import java.util.ArrayList;

/**
 * The circles of a community: a total count and the circles themselves.
 */
public class ChatgroupBean {
    /**
     * Stored apart from glist; nothing here keeps it equal to glist.size().
     */
    private int gcount;
    /**
     * Null when unfilled, so callers must check before iterating.
     */
    private ArrayList<ChatgroupList> glist;

    public int getGcount() {
        return gcount;
    }

    public ArrayList<ChatgroupList> getGlist() {
        return glist;
    }

    public static class ChatgroupList {
        private String id;
        private String name;
        private int memberCount;
        private String description;
        private String icon;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getMemberCount() {
            return memberCount;
        }

        public String getDescription() {
            return description;
        }

        public String getIcon() {
            return icon;
        }
    }
}
