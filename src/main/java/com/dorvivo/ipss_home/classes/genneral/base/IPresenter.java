package com.dorvivo.ipss_home.classes.genneral.base;

/**
 * Marker for presenter contracts.
 */
public interface IPresenter {
}
