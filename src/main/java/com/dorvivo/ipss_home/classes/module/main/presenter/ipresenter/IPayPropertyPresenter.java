/*
 * Declares nine void operations. Several take view objects (an ImageView, a View, an
 * XRefreshView), so implementations work directly on widgets as well as data.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import android.view.View;
import android.widget.ImageView;

import com.andview.refreshview.XRefreshView;
import com.dorvivo.ipss_home.classes.module.main.bean.HouseFeeObjListBean;

import java.util.List;

public interface IPayPropertyPresenter {
    void initXrfreshView(XRefreshView xRefreshView);

    /**
     * 控制全选按钮
     *
     * @param isSelect
     */
    void select_change_img(boolean isSelect, ImageView imageView);

    void showTypeDialog();

    void showFilter(View view);

    /**
     * The only operation here that takes a list, made of HouseFeeObjListBean items.
     */
    void confirm(List<HouseFeeObjListBean> list);

    void select_all();

    void cancel_all();

    void loadRoom();

    void loadData(String type, String houseId, String feeTypeIds);
}
