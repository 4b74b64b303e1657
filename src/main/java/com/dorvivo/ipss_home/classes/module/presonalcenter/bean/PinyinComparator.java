/*
 * Orders communities by their sort letter, placing "#" first and "@" last.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;

import java.util.Comparator;

/**
 * description：小区比较
 */
public class PinyinComparator implements Comparator<CommunityBean> {
    @Override
    public int compare(CommunityBean o1, CommunityBean o2) {
        // 这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        } else if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
            // Example: "@" against "B" returns 1, so "@" sorts after it; "B" against "#" also
            // returns 1, so "#" goes first. A null sort letter throws NullPointerException.
            return 1;
        } else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
            return -1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }
}
