/*
 * A community record with its id, name, address, logo URL and sort letters, plus the building and
 * house ids of the current selection. Every field has a plain getter and setter, and all of them
 * are null until set.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;


/**
 * A community; also the current community kept in SharedPreferences.
 */
public class CommunityBean {

    private String id;
    private String name;
    private String address;
    private String logoImageURL;
    private String sortLetters;
    /**
     * Holds a building id in the same record as the community fields.
     */
    private String buildingId;
    /**
     * Holds a house id next to the building id, so a single record can describe community,
     * building and house together.
     */
    private String houseId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLogoImageURL() {
        return logoImageURL;
    }

    public void setLogoImageURL(String logoImageURL) {
        this.logoImageURL = logoImageURL;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }
}
