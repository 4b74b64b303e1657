/*
 * View contract for the personal center page. It receives one info string and the user's energy
 * value bean, and has no request progress hooks.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.UserEnergyValueBean;

public interface IPresonalCenterFragementView {
    void initInfo(String s);

    void setEnergyVaule(UserEnergyValueBean beanUserEnergyValue);
}
