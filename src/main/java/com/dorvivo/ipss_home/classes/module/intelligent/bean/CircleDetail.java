/*
 * The outer class has no fields and only groups TopicBean. Each TopicBean row carries the author's
 * avatar and createdBy, the date, the text, the images, the commentSum and goodSum counters, and
 * the hasGood flag.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.bean;

import java.util.ArrayList;

/**
 * Circle detail; only its topic rows are used.
 */
public class CircleDetail {

    public static class TopicBean {
        private String avatar;
        /**
         * Read through isHasGood and false when unset.
         */
        private boolean hasGood;
        private int commentSum;
        private int goodSum;
        private String createdBy;
        private String createdDate;
        private String content;
        /**
         * Null when unset, so handle both null and empty before showing images.
         */
        private ArrayList<String> topicImgs;

        public String getAvatar() {
            return avatar;
        }

        public boolean isHasGood() {
            return hasGood;
        }

        public int getCommentSum() {
            return commentSum;
        }

        public int getGoodSum() {
            return goodSum;
        }

        public String getCreatedBy() {
            return createdBy;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        public String getContent() {
            return content;
        }

        public ArrayList<String> getTopicImgs() {
            return topicImgs;
        }
    }
}
