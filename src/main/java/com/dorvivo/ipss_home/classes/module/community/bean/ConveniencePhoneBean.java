package com.dorvivo.ipss_home.classes.module.community.bean;

/**
 * One convenience phone entry; callers only check the list size.
 */
public class ConveniencePhoneBean {
}
