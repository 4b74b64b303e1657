package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

import java.io.File;
import java.util.List;

/**
 * Presenter contract for personal info: load it, save name, avatar URL and sex with files to
 * upload, and exitOtp.
 */
public interface IPersonInfoPresenter {
    void getPersonInfo();

    void saveData(String userName, String headerUrl, String sex,List<File> file);

    void exitOtp();
}
