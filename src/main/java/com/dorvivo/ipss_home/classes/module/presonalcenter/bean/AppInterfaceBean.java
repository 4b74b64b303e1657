/*
 * Holds one entry's id, title and document URL as public fields.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

public class AppInterfaceBean {
    public String id;
    public String title;
    public String docUrl;
}
