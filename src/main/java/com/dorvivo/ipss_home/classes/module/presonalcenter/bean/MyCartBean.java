/*
 * Holds one registered vehicle: parking lot, plate, model and type ids and names, review status,
 * monthly rental dates, card details and amount. Each is a private field behind a plain getter and
 * setter. It is Serializable, and every field is a String, int or boolean, so whole instances
 * serialize without extra handling.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

import java.io.Serializable;

public class MyCartBean implements Serializable {

    private String parkingName;// 车场名字
    /**
     * These ids pair with the carModel and carType names below; nothing here keeps the two in
     * step.
     */
    private String carModelId;// 车型号
    private String carTypeId;// 车类型id

    /**
     * No check limits the value, and an instance whose setStatus was never called holds 0, which
     * is outside the three listed codes.
     */
    private int status;//1 审核中，2,已通过,3未通过
    private String parkingId;// 车场id
    private String infoId;// 车牌id
    private String numberPlate;// 车牌号
    /**
     * Exposed as isMonthly()/setMonthly(), so bean introspection sees a property named monthly; it
     * defaults to false.
     */
    private boolean isMonthly;// 是否月租车辆
    private String monthlyRegister;// 月租车离登记日期
    /**
     * Stored as the raw string; nothing here parses it or checks the yyyy-MM-dd form.
     */
    private String monthlyValidity;// 月租车车有效期yyyy-MM-dd
    private String color;// 车辆颜色
    private String parking;// 车位编号
    private String carModel;// 车型
    private String carType;// 车类型
    /**
     * Kept as text, so callers must parse it before any arithmetic.
     */
    private String amount;// 金额


    /**
     * This is a boolean, so the 1 and 0 in the comment appear here as true and false. It is
     * exposed as isNewCard()/setNewCard() and is false by default.
     */
    private boolean isNewCard;// 是否新卡,1是，0否
    private String carBrand;// 车品牌
    private String activateTime;// 激活时间
    /**
     * Stored as a string such as "0" or "1"; no method here checks the value.
     */
    private String typeCar;// 汽车的类型,0小型车 1是大型车

    public String getParkingName() {
        return parkingName;
    }

    public void setParkingName(String parkingName) {
        this.parkingName = parkingName;
    }

    public String getCarModelId() {
        return carModelId;
    }

    public void setCarModelId(String carModelId) {
        this.carModelId = carModelId;
    }

    public String getCarTypeId() {
        return carTypeId;
    }

    public void setCarTypeId(String carTypeId) {
        this.carTypeId = carTypeId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getParkingId() {
        return parkingId;
    }

    public void setParkingId(String parkingId) {
        this.parkingId = parkingId;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public String getNumberPlate() {
        return numberPlate;
    }

    public void setNumberPlate(String numberPlate) {
        this.numberPlate = numberPlate;
    }

    public boolean isMonthly() {
        return isMonthly;
    }

    public void setMonthly(boolean monthly) {
        isMonthly = monthly;
    }

    public String getMonthlyRegister() {
        return monthlyRegister;
    }

    public void setMonthlyRegister(String monthlyRegister) {
        this.monthlyRegister = monthlyRegister;
    }

    public String getMonthlyValidity() {
        return monthlyValidity;
    }

    public void setMonthlyValidity(String monthlyValidity) {
        this.monthlyValidity = monthlyValidity;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getParking() {
        return parking;
    }

    public void setParking(String parking) {
        this.parking = parking;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public boolean isNewCard() {
        return isNewCard;
    }

    public void setNewCard(boolean newCard) {
        isNewCard = newCard;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public String getActivateTime() {
        return activateTime;
    }

    public void setActivateTime(String activateTime) {
        this.activateTime = activateTime;
    }


    public String getTypeCar() {
        return typeCar;
    }

    public void setTypeCar(String typeCar) {
        this.typeCar = typeCar;
    }
}
