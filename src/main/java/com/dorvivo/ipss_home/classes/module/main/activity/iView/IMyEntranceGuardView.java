/*
 * Callbacks for loading access cards: messages, a load indicator a caller may skip, and the loaded
 * list of strings.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import java.util.ArrayList;

/**
 * Screen contract for my access cards.
 */
public interface IMyEntranceGuardView {
    void showMessage(String mess);
    void onRequestStart(boolean isShowLoad);
    void onRequestEnd();
    void isNoData(ArrayList<String> list);
}
