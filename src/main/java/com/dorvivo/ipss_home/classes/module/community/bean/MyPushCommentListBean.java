/*
 * Holds one page of the user's comments as datas. Each row pairs a comment with its topic through
 * topicId, topicText and topicCommentSum, and names its author through the creator fields. The
 * fields have only getters, so unset values stay null or 0.
 */
package com.dorvivo.ipss_home.classes.module.community.bean;

import java.util.ArrayList;

/**
 * One page of the user's own comments.
 */
public class MyPushCommentListBean {
    /**
     * Null, not empty, when unfilled, so check it before reading its size.
     */
    private ArrayList<CommentBeanModel> datas;

    public ArrayList<CommentBeanModel> getDatas() {
        return datas;
    }

    public static class CommentBeanModel {
        private String id;
        private String topicId;
        private int topicCommentSum;
        private String contentText;
        /**
         * Kept as text and never parsed here, so its format is whatever was filled in.
         */
        private String createdDate;
        private String creatorFullName;
        private String topicText;
        private String creatorImgSrc;

        public String getId() {
            return id;
        }

        public String getTopicId() {
            return topicId;
        }

        public int getTopicCommentSum() {
            return topicCommentSum;
        }

        public String getContentText() {
            return contentText;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        public String getCreatorFullName() {
            return creatorFullName;
        }

        public String getTopicText() {
            return topicText;
        }

        public String getCreatorImgSrc() {
            return creatorImgSrc;
        }
    }
}
