/*
 * Holds one application identifier as a public mutable field.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.bean;

public class ApplyBean{

    public String applyId;
}
