/*
 * Callbacks for a view that receives the finance type list and returns a Cid string on request.
 */
package com.dorvivo.ipss_home.classes.module.community.activity.iView;

import com.dorvivo.ipss_home.classes.module.community.bean.FinanceTypeBean;

import java.util.List;

public interface IFinanceView {
    /**
     * 初始化类型Tab
     */
    public void initFinanceType(List<FinanceTypeBean> bean);

    /**
     * 获取Cid
     */
    public String getCid();

}
