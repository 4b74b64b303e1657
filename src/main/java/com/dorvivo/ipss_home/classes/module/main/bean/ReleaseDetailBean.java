package com.dorvivo.ipss_home.classes.module.main.bean;

import java.util.List;

/**
 * Holds a listing's details through plain getters and setters with no logic. Text fields read
 * null, numbers 0, and the boolean false until they are set. Some measures are Strings and others
 * doubles, so callers must handle each field's type as declared.
 */
public class ReleaseDetailBean {

    private String address;
    private String customerPhone;
    private String decorationStandard;
    private String depositType;
    private String floor;
    /**
     * grossArea is a String while netArea is a double, so comparing the two needs parsing first.
     */
    private String grossArea;
    private String houseLayout;
    private String houseName;
    private String houseType;
    /**
     * A single String rather than a list, so any splitting into several images is up to the
     * caller.
     */
    private String imageAttachments;
    /**
     * Exposed as isKey and setKey, dropping the "is" from the setter name.
     */
    private boolean isKey;
    /**
     * An int that reads 0 until set.
     */
    private int leaseStatus;
    private String memo;
    private double netArea;
    /**
     * These three amounts are doubles and carry binary floating-point rounding, so exact money
     * sums need care by the caller.
     */
    private String orient;
    private double rentAmount;
    /**
     * The setter stores the given list itself and the getter returns it, so changes made by the
     * caller show through.
     */
    private List<String> supportingFacilities;
    private String title;
    private double totalAmount;
    private double unitPriceAmount;

    public boolean isKey() {
        return isKey;
    }

    public void setKey(boolean key) {
        isKey = key;
    }

    public String getDepositType() {
        return depositType;
    }

    public void setDepositType(String depositType) {
        this.depositType = depositType;
    }

    public List<String> getSupportingFacilities() {
        return supportingFacilities;
    }

    public void setSupportingFacilities(List<String> supportingFacilities) {
        this.supportingFacilities = supportingFacilities;
    }

    public double getUnitPriceAmount() {
        return unitPriceAmount;
    }

    public void setUnitPriceAmount(double unitPriceAmount) {
        this.unitPriceAmount = unitPriceAmount;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getHouseType() {
        return houseType;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public int getLeaseStatus() {
        return leaseStatus;
    }

    public void setLeaseStatus(int leaseStatus) {
        this.leaseStatus = leaseStatus;
    }

    public String getDecorationStandard() {
        return decorationStandard;
    }

    public void setDecorationStandard(String decorationStandard) {
        this.decorationStandard = decorationStandard;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getImageAttachments() {
        return imageAttachments;
    }

    public void setImageAttachments(String imageAttachments) {
        this.imageAttachments = imageAttachments;
    }

    public String getHouseLayout() {
        return houseLayout;
    }

    public void setHouseLayout(String houseLayout) {
        this.houseLayout = houseLayout;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public double getRentAmount() {
        return rentAmount;
    }

    public void setRentAmount(double rentAmount) {
        this.rentAmount = rentAmount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public String getOrient() {
        return orient;
    }

    public void setOrient(String orient) {
        this.orient = orient;
    }

    public String getGrossArea() {
        return grossArea;
    }

    public void setGrossArea(String grossArea) {
        this.grossArea = grossArea;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getNetArea() {
        return netArea;
    }

    public void setNetArea(double netArea) {
        this.netArea = netArea;
    }
}
