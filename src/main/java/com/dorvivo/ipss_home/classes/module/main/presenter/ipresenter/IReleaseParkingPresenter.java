/*
 * Same flow as the house release, minus the floor, room, orientation, decoration and key fields:
 * createData prepares the form, and saveLease submits the string fields plus the photo files.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import java.io.File;
import java.util.List;

/**
 * Publishes a parking space for sale or lease.
 */
public interface IReleaseParkingPresenter {
    void createData(String houseId);
    void saveLease(String houseId, String title, String customerPhone, String houseType, String grossArea, String leaseStyle, String address, String rentAmount, String totalAmount, String memo, List<File> fileList, String depositType);
}
