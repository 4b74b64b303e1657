/*
 * Detail screen contract: request hooks with optional loading dialog and one ReleasebarDetail to
 * show.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.ReleasebarDetail;

public interface IReleaseBarDetailView {

    public void onRequestStart(boolean showLoadingDailog);//请求开始注意这里是为了处理自己官方下面是一块儿处理
    public void onRequestEnd();  //请求后事件
    public  void setDetailData(ReleasebarDetail detail);//设置数据
}
