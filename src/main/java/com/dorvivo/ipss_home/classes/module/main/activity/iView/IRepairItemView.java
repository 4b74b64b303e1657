/*
 * Callbacks for the first level of repair categories: the loaded items, messages, and request
 * start and end.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.RepairItem;
import java.util.List;

/**
 * Screen contract for the first level of repair categories.
 */
public interface IRepairItemView {
    void initRepairItem(List<RepairItem> repairItem);
    void showMessage(String err);
    void onRequestStart(boolean isShowDialog);
    void onRequestEnd();
}
