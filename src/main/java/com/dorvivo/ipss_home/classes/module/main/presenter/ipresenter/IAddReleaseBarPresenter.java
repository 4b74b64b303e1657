/*
 * Declares two void operations: loading house data by community id, and addReleaseBar, which takes
 * nine String fields followed by a list of files.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import java.io.File;
import java.util.List;

public interface IAddReleaseBarPresenter {
    void loadHouseData(String communityId);

    /*发布货摊*/
    void addReleaseBar(String houseId, String releaseBoothTypeId, String phone, /*文字*/String weText,
                       String weWithTelPhone, /*单件*/String singlePrice,
                       /*计价*/String prices, String payWay, /*文字*/String flexText, List<File> fileList);
}
