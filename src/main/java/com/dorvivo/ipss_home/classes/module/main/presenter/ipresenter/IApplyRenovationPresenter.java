/*
 * Declares three void operations: loading house data, fetching types, and submitApply, which sends
 * form strings together with two file lists.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import com.dorvivo.ipss_home.classes.module.main.bean.FileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public interface IApplyRenovationPresenter {
    void loadHouseData(String houseId);
    void getType();
    /**
     * renoTypeList must be an ArrayList rather than any List. images holds raw files, while
     * fileList holds FileBean items.
     */
    void submitApply(String houseId,String stallsTypeId,String linkman,String telephone,String location,String startTime,String endTime,
                                    ArrayList<String> renoTypeList, List<File> images, String vendorName, String vendorPhone,
                                    String danger,List<FileBean> fileList);
}
