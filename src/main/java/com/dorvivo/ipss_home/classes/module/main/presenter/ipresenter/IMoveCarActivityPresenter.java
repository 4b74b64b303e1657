/*
 * Declares two void operations: a move car application of six strings plus image files, and
 * loadHouseData with no arguments.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import java.io.File;
import java.util.List;

public interface IMoveCarActivityPresenter {
    void moveCarApplication(String houseId,String money,String linkman,String telephone,String approachableTime,
                            String appointmentTime,List<File> image);

    void loadHouseData();
}
