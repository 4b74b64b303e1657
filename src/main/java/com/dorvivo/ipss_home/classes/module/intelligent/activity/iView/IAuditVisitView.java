/*
 * AuditVisitActivity implements it: messages become toasts, and start and end show and hide a
 * progress dialog.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.activity.iView;

/**
 * View callbacks for one visit record that can be cancelled.
 */
public interface IAuditVisitView {
    void showMession(String mession);
    void back();
    void onRequestStart();
    void onRequestEnd();
}
