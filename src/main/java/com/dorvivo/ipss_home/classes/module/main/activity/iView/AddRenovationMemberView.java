/*
 * Single-method contract through which an implementer is handed an error message string.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

public interface AddRenovationMemberView {
    void  showErroeMsg(String msg);
}
