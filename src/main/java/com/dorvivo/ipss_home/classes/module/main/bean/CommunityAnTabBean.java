/*
 * One announcement category, an id and name pair, read-only, typed for the framework as a list of
 * itself.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

import com.cn.org.cyberwayframework2_0.classes.base.imBean;
import java.util.List;

/**
 * One announcement category.
 */
public class CommunityAnTabBean implements imBean<List<CommunityAnTabBean>> {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
