/*
 * Single-method contract: cancel acts on the visit record that has the given id.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.presenter.ipresenter;

/**
 * Presenter contract for cancelling one visit record.
 */
public interface IAuditVisitPresneter {
    void cancel(String id);
}
