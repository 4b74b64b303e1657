/*
 * Service fragment contract: messages, finance and convenience types, goods and topic categories,
 * a dialog, a mini-program opener, and navigation to BaseActivity subclasses.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import android.os.Bundle;

import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.module.community.bean.FinanceTypeBean;
import com.dorvivo.ipss_home.classes.module.community.bean.GoodsCategoryBean;
import com.dorvivo.ipss_home.classes.module.community.bean.TopicTypeBean;

import java.util.List;

public interface IServerFragmentView {

    /**
     * 显示消息
     */
    void showMessage(String gsmStr);

    void initFinanceType(List<FinanceTypeBean> businessTypeBean);

    /**
     * Uses the same FinanceTypeBean list type as initFinanceType, so both categories share one
     * bean shape.
     */
    void initBMType(List<FinanceTypeBean> businessTypeBean);

    void initGoodsCategory(List<GoodsCategoryBean> listbean);

    void initTopicCategory(List<TopicTypeBean> listbean);

    void openSmallProgram();

    void showDialog();

    /**
     * Same navigation signature as the home fragment contract; the Boolean flags are boxed and may
     * be null.
     */
    void getToActivity(Class<? extends BaseActivity> toActivity, Bundle b, Boolean isback, Boolean isXTKEY_FLAG_ACTIVITY_NEW_TASK);
}
