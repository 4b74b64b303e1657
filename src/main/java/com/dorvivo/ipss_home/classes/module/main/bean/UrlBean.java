/*
 * Holds two public strings, title and content, that callers set directly. The class is typed as an
 * imBean of itself.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

import com.cn.org.cyberwayframework2_0.classes.base.imBean;

/**
 * An uploaded picture: title and URL.
 */
public class UrlBean implements imBean<UrlBean> {

    public String title;
    public String content;
}
