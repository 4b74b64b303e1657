/*
 * Plain data holder for one entrance: its building and unit ids and names, whether it is a
 * community door, an enabled flag, a day limit kept as text, and an integer type.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.bean;

public class EntranceBean {
    public String buildingId;
    public String buildingName;
    public String buildingUnitId;
    public String buildingUnitName;
    public boolean communityDoor;
    public boolean enable;
    public String id;
    public String maxDay;
    public String name;
    public int type;
}
