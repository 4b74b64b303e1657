/*
 * Callback contract with a single method that hands a list of TopicTypeBean items to the view.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.activity.iView;

import com.dorvivo.ipss_home.classes.module.community.bean.TopicTypeBean;

import java.util.ArrayList;

public interface ITopicNeghborhoodCircleView {
    void fillData(ArrayList<TopicTypeBean> arrayList);


}
