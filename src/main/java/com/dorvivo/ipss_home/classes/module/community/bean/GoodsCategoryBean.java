package com.dorvivo.ipss_home.classes.module.community.bean;

/**
 * One goods category; callers only pass the list on.
 */
public class GoodsCategoryBean {
}
