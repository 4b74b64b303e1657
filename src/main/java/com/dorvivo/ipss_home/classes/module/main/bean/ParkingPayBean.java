/*
 * Holds parking order details as Strings with plain accessors and implements Serializable so
 * instances can be passed whole. Every field is a String, so every field is serializable.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

import java.io.Serializable;

public class ParkingPayBean implements Serializable {

    /**
     * The accessors for parkingId come before the field itself, and declaration order has no
     * effect on them.
     */
    public String getParkingId() {
        return parkingId;
    }

    public void setParkingId(String parkingId) {
        this.parkingId = parkingId;
    }

    /**
     * duration :停留时间
     * entranceTime :入场时间
     */


    private String parkingId;
    /**
     * Capitalised fields are read and written through get and set methods named with a standard
     * capital, for example getOrderTime for OrderTime.
     */
    private String OrderTime;
    private String duration;
    private String entranceTime;
    /**
     * The amount is a String, so the caller parses it before doing arithmetic.
     */
    private String UnPayAmount;
    private String OrderNo;
    private String plateNumber;
    private String parkingName;
    /**
     * Kept apart from OrderNo, with its own accessors.
     */
    private String OnlineOrderNo;

    public String getOrderTime() {
        return OrderTime;
    }

    public void setOrderTime(String orderTime) {
        OrderTime = orderTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getEntranceTime() {
        return entranceTime;
    }

    public void setEntranceTime(String entranceTime) {
        this.entranceTime = entranceTime;
    }

    public String getUnPayAmount() {
        return UnPayAmount;
    }

    public void setUnPayAmount(String unPayAmount) {
        UnPayAmount = unPayAmount;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getParkingName() {
        return parkingName;
    }

    public void setParkingName(String parkingName) {
        this.parkingName = parkingName;
    }

    public String getOutTime() {
        return outTime;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    /**
     * Declared after its accessors but still an ordinary instance field covered by serialization.
     */
    private String outTime;

    public String getOnlineOrderNo() {
        return OnlineOrderNo;
    }

    public void setOnlineOrderNo(String onlineOrderNo) {
        OnlineOrderNo = onlineOrderNo;
    }
}
