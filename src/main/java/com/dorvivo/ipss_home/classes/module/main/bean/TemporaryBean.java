/*
 * Carries a vehicle record of nine public Strings that can be passed between Android components as
 * a Parcelable. writeToParcel writes the fields in a fixed order and the Parcel constructor reads
 * them back in that same order through CREATOR. Instances are built from a Parcel or by assigning
 * the public fields directly.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 小区车辆临时接口返回类
 */
public class TemporaryBean implements Parcelable {

    public String id;
    public String orderNo;
    public String carCode;
    public String startTime;
    public String endTime;
    public String auditStatus;
    public String contactName;
    public String contactPhone;
    public String houseId;

    /**
     * Reads must follow exactly the order used in writeToParcel. Moving one field in either place
     * would shift every later value into the wrong field.
     */
    protected TemporaryBean(Parcel in) {
        id = in.readString();
        orderNo = in.readString();
        carCode = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        auditStatus = in.readString();
        contactName = in.readString();
        contactPhone = in.readString();
        houseId = in.readString();
    }

    /**
     * Android requires this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<TemporaryBean> CREATOR = new Creator<TemporaryBean>() {
        @Override
        public TemporaryBean createFromParcel(Parcel in) {
            return new TemporaryBean(in);
        }

        @Override
        public TemporaryBean[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the framework then fills.
            return new TemporaryBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because only Strings are written and no file descriptors are included.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract that the Parcel constructor reads back.
        dest.writeString(id);
        dest.writeString(orderNo);
        dest.writeString(carCode);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(auditStatus);
        dest.writeString(contactName);
        dest.writeString(contactPhone);
        dest.writeString(houseId);
    }
}
