/*
 * Carries a single public boolean, set in the constructor and writable afterwards, as a message
 * object.
 */
package com.dorvivo.ipss_home.classes.genneral.message;

/**
 * 管理右上角菜单的显示和隐藏（即三个竖杠。）
 */

public class ManageConteolMenu {

    public boolean isShowMenu;

    public ManageConteolMenu(boolean isShowMenu) {
        this.isShowMenu = isShowMenu;
    }

}
