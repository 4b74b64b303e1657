/*
 * Callbacks for the room list: error text and the loading bracket around each request.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

/**
 * My rooms view.
 */
public interface IMyHouseView {
    void showErroeMsg(String err);

    void onRequestStart();

    void onRequestEnd();
}
