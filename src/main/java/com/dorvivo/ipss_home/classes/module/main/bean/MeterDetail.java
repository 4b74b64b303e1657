package com.dorvivo.ipss_home.classes.module.main.bean;

/**
 * Repeats MeterBean's six String fields without extending it, and adds two more Strings and two
 * ints, all with plain accessors. A change to the shared fields has to be made in both classes.
 */
public class MeterDetail {

    private String AreaName;
    private String CustomerCode;
    private String MeterName;
    private String MeterCode;
    private String CustomerName;
    private String CreateDate;
    /**
     * Kept as a String, so any arithmetic on it needs parsing by the caller.
     */
    private String UseElectricity;
    /**
     * Also a String, so the caller must parse it before comparing or summing amounts.
     */
    private String RemainingAmount;
    /**
     * Status and state differ only in case and are separate fields. getStatus and setStatus use
     * the capitalised one, while getState and setState use the lower-case one.
     */
    private int Status;
    /**
     * Both ints read 0 until set, so 0 cannot be told apart from "not provided".
     */
    private int state;

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String areaName) {
        AreaName = areaName;
    }

    public String getCustomerCode() {
        return CustomerCode;
    }

    public void setCustomerCode(String customerCode) {
        CustomerCode = customerCode;
    }

    public String getMeterName() {
        return MeterName;
    }

    public void setMeterName(String meterName) {
        MeterName = meterName;
    }

    public String getMeterCode() {
        return MeterCode;
    }

    public void setMeterCode(String meterCode) {
        MeterCode = meterCode;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getUseElectricity() {
        return UseElectricity;
    }

    public void setUseElectricity(String useElectricity) {
        UseElectricity = useElectricity;
    }

    public String getRemainingAmount() {
        return RemainingAmount;
    }

    public void setRemainingAmount(String remainingAmount) {
        RemainingAmount = remainingAmount;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
