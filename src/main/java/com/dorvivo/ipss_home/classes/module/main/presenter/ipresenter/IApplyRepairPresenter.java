/*
 * Declares three void operations, each taking a house id string first: loading house data,
 * fetching the last apply, and commitApply.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import java.io.File;
import java.util.List;

public interface IApplyRepairPresenter {
    void loadHouseData(String houseId);

    void getCommunityLastApply(String houseId);

    void commitApply(String houseId, String repairTypeId, String position, String repairTypeTitle,
                     String describe, String linkman, String telephone, String address,
                     List<File> imageList, String isAppoint, String appointTime, String repairTypeName);
}
