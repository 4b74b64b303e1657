/*
 * Declares a single void operation taking two strings, a house and a phone.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

public interface ISendMessagesPresenter {
    void inviteUser(String house,String phone);
}
