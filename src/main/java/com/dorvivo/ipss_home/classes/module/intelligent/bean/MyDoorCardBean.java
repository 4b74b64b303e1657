package com.dorvivo.ipss_home.classes.module.intelligent.bean;

/**
 * One door card; callers only parse and count the list.
 */
public class MyDoorCardBean {
}
