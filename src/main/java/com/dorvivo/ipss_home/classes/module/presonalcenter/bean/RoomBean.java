/*
 * Holds the id and display name of a room, both text, with no setters.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

/**
 * Room of a building.
 */
public class RoomBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
