/*
 * Contract for a view that switches among loading, loaded, empty, resource-based error and
 * network-error placeholder states.
 */
package com.dravovia.me.widget.placeholder;

import android.support.annotation.StringRes;

public interface PlaceHolderView {

    /**
     * 显示正在加载
     */
    void triggerLoading();

    /**
     * 显示加载完毕
     */
    void triggerOk();

    /**
     * 显示空数据
     */
    void triggerEmpty();

    /**
     * 显示错误
     */
    void triggerError(@StringRes int appErrorType);

    void triggerNetError();

    void triggerOkOrEmpty(boolean isEmpty);
}
