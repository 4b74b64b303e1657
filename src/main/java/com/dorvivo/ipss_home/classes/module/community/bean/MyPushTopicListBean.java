/*
 * Holds one page of the user's topics as datas. Each row carries a title, text, author, date,
 * commentSum and clickSum counters, and images. The fields have only getters, so unset values stay
 * null or 0.
 */
package com.dorvivo.ipss_home.classes.module.community.bean;

import java.util.ArrayList;

/**
 * One page of the user's own topics.
 */
public class MyPushTopicListBean {
    private ArrayList<MyTopicModel> datas;

    public ArrayList<MyTopicModel> getDatas() {
        return datas;
    }

    public static class MyTopicModel {
        private String id;
        private int commentSum;
        private int clickSum;
        private String contentText;
        private String topicTitle;
        private String creatorFullName;
        private String createdDate;
        /**
         * The images are plain strings and can be null when unfilled, so check before reading size
         * or iterating.
         */
        private ArrayList<String> images;

        public String getId() {
            return id;
        }

        public int getCommentSum() {
            return commentSum;
        }

        public int getClickSum() {
            return clickSum;
        }

        public String getContentText() {
            return contentText;
        }

        public String getTopicTitle() {
            return topicTitle;
        }

        public String getCreatorFullName() {
            return creatorFullName;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        public ArrayList<String> getImages() {
            return images;
        }
    }
}
