/*
 * View contract for a web page screen. It covers messages and tip dialogs, loading a URL, going
 * back, and jumping to a page given its id and title.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

public interface IH5View {
    /**
     * 显示message
     */
    public void showMession(String mession);


    void showTipDialog(String content);

    /**
     * 加载h5页面
     */
    void loadH5(String url);

    /**
     * 返回
     */
    void getGoBack();

    /**
     * 前往指定页面
     */
    void jumpH5Main(String id,String title);
}
