/*
 * Wraps a public reference to a SmartRefresh RefreshLayout so it can travel as one message object.
 */
package com.dorvivo.ipss_home.classes.genneral.message;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 刷新依附
 */

public class Refresh {

    public RefreshLayout refreshLayout;

    public Refresh(RefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }
}
