/*
 * Declares four void operations. subMitTemporary takes eight strings, including price and
 * quantity, with no numeric types.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

public interface ITemporaryParkListPresenter {
    void initXrfreshView(XRefreshView xRefreshView);

    void getTemporaryParkList();

    void displayTemporaryPark(String communityId);

    void subMitTemporary(String applyType, String applyTarget, String price, String contactName, String contactPhone, String parkingTime, String quantity, String remark);
}
