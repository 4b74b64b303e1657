package com.dorvivo.ipss_home.classes.module.main.bean;


/**
 * Detail of a release bar post.
 */
public class ReleasebarDetail {


}
