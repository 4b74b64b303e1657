/*
 * Carries six String fields through plain getters and setters with no logic, and each reads null
 * until set.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

public class MeterBean {

    /**
     * The fields start with a capital letter, so the setters assign them directly from lower-case
     * parameters without needing this.
     */
    private String AreaName;
    private String CustomerCode;
    private String MeterName;
    private String MeterCode;
    private String CustomerName;
    private String CreateDate;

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
}
