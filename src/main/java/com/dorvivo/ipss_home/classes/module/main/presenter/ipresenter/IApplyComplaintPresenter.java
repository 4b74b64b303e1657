/*
 * Declares two void operations: loading house data by community id, and commitApply, which takes
 * six strings plus image files.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import java.io.File;
import java.util.List;

public interface IApplyComplaintPresenter {

    void loadHouseData(String communityId);
    void commitApply(String describe, String title, String type, String linkman, String telephone, String address, List<File> imageList);
}
