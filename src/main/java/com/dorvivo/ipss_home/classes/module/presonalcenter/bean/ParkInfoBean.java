/*
 * Holds one parking lot's id and name plus the carBitNum, carBitNumFixed and spaceBitNum strings.
 * The fields are public and also have getters and setters, so callers may use either way and both
 * reach the same value.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

public class ParkInfoBean implements IPickerViewData {
    public String carBitNum;
    public String parkingId;
    public String carBitNumFixed;
    public String spaceBitNum;
    public String parkingName;


    public String getCarBitNum() {
        return carBitNum;
    }

    public void setCarBitNum(String carBitNum) {
        this.carBitNum = carBitNum;
    }

    public String getParkingId() {
        return parkingId;
    }

    public void setParkingId(String parkingId) {
        this.parkingId = parkingId;
    }

    public String getCarBitNumFixed() {
        return carBitNumFixed;
    }

    public void setCarBitNumFixed(String carBitNumFixed) {
        this.carBitNumFixed = carBitNumFixed;
    }

    public String getSpaceBitNum() {
        return spaceBitNum;
    }

    public void setSpaceBitNum(String spaceBitNum) {
        this.spaceBitNum = spaceBitNum;
    }

    public String getParkingName() {
        return parkingName;
    }

    public void setParkingName(String parkingName) {
        this.parkingName = parkingName;
    }

    /**
     * The picker shows parkingName as this option's text, returned as is, null included.
     */
    @Override
    public String getPickerViewText() {
        return parkingName;
    }
}
