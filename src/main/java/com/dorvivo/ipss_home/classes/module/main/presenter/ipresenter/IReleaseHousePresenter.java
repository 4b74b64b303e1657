/*
 * createData prepares the form for one house id. saveLease submits every field as a string
 * together with the photo files. The two dialog calls let the user pick the house type and the
 * floor.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import java.io.File;
import java.util.List;

/**
 * Publishes a house for sale or lease.
 */
public interface IReleaseHousePresenter {
    void createData(String houseId);
    void saveLease(String houseId, String title, String customerPhone, String houseType, String grossArea, String leaseStyle, String address, String decorationStandard, String roomNum, String floor, String totalFloor, String orient, String rentAmount, String totalAmount, String memo, List<File> files, String depositType, String isKey);
    void showHouseTypeDialog();
    void showFloorDialog();
}
