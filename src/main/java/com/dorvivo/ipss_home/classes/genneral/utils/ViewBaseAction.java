/*
 * Callback pair that a popup's content view implements to react to opening and closing.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

/**
 * A view shown inside an ExpandTabView popup; told when its popup opens and closes.
 */
public interface ViewBaseAction {
    void show();

    void hide();
}
