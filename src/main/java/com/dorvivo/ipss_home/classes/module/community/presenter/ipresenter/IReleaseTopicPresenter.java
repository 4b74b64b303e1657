/*
 * Presenter contract for publishing a topic with text fields and attached files, and for loading
 * the topic categories.
 */
package com.dorvivo.ipss_home.classes.module.community.presenter.ipresenter;

import java.io.File;
import java.util.List;

public interface IReleaseTopicPresenter {
    void pushTopic(String categoryId, String communityId, String topicTitle, String contentText, String creamLevel, List<File> files);

    void getPushTopicCategory();
}
