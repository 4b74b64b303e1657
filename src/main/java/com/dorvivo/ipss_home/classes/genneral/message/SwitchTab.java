/*
 * Carries no data; the type alone is the message its subscribers react to.
 */
package com.dorvivo.ipss_home.classes.genneral.message;

/**
 * 取消已读后刷新数据（在HomeF,MineF,MessageF,ServiceF 中订阅SwitchTab）
 * */

public class SwitchTab {

    public SwitchTab() {
    }
}
