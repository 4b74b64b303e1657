package com.dorvivo.ipss_home.classes.module.main.bean;


/**
 * Item of the release bar list.
 */
public class NotUsedBean {


}
