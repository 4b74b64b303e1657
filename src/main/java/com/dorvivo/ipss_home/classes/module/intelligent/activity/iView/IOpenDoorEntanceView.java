/*
 * Callback contract for a view told of request start and end and handed a qrCodeBean to display.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.activity.iView;

import com.dorvivo.ipss_home.classes.module.intelligent.bean.qrCodeBean;

public interface IOpenDoorEntanceView {
    void  onRequestStart(boolean isFirst);
    void  onRequestEnd();
    void showQrCode(qrCodeBean qrCodeBean);
}
