/*
 * Holds one page of topic list results: an int count and a list of topic entries, where each entry
 * carries title, author, counters, image paths and its own list of comment entries. TopicList and
 * CommentBean are non-static inner classes, so creating one in code needs an enclosing TopicBean
 * instance (outer.new TopicList()). Each class is plain get/set state with no checks, so any list
 * field can be null and every int or boolean defaults to zero or false when not set.
 */
package com.dorvivo.ipss_home.classes.module.community.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TopicBean {
    /**
     * Plain int with get and set; nothing here ties it to the list, so it can differ from
     * list.size().
     */
    private int cAll;
    /**
     * Null until setList is called; callers must check before iterating.
     */
    private ArrayList<TopicList> list;

    public int getcAll() {
        return cAll;
    }

    public void setcAll(int cAll) {
        this.cAll = cAll;
    }

    public ArrayList<TopicList> getList() {
        return list;
    }

    public void setList(ArrayList<TopicList> list) {
        this.list = list;
    }

    //列表部分
    public class TopicList implements Serializable {
        /**
         * Text fields of one topic; creatorType is a String here, while CommentBean keeps
         * creatorType as an int.
         */
        private String topicTitle;
        private String categoryName;
        private String creatorFullName;
        private String creatorType;
        private String creatorImgSrc;


        /**
         * Counters read as 0 when the source leaves them unset, so a zero cannot be told apart
         * from a missing value.
         */
        private int goodSum;
        private int clickSum;
        private int commentSum;
        private int creamLevel;
        private int sortOrder;


        /**
         * Image path strings; may be null or empty, and nothing in this class guards against
         * either.
         */
        private ArrayList<String> images;
        private String createdDate;
        private String contentText;

        /**
         * Comment entries attached to this topic entry, as CommentBean instances; null when not
         * supplied.
         */
        private ArrayList<CommentBean> comms;
        /**
         * False unless set, so an entry with no flag reads as not liked.
         */
        private boolean hasGood;

        /**
         * Topic identifier and link, both plain strings with no format checks.
         */
        private String id;
        private String url;

        public ArrayList<CommentBean> getComms() {
            return comms;
        }

        public void setComms(ArrayList<CommentBean> comms) {
            this.comms = comms;
        }


        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }


        public String getCreatedDate() {
            return createdDate;
        }

        public void setCreatedDate(String createdDate) {
            this.createdDate = createdDate;
        }

        public String getTopicTitle() {
            return topicTitle;
        }

        public void setTopicTitle(String topicTitle) {
            this.topicTitle = topicTitle;
        }

        public String getCreatorFullName() {
            return creatorFullName;
        }

        public void setCreatorFullName(String creatorFullName) {
            this.creatorFullName = creatorFullName;
        }

        public int getSortOrder() {
            return sortOrder;
        }

        public void setSortOrder(int sortOrder) {
            this.sortOrder = sortOrder;
        }

        public int getCommentSum() {
            return commentSum;
        }

        public void setCommentSum(int commentSum) {
            this.commentSum = commentSum;
        }

        public int getCreamLevel() {
            return creamLevel;
        }

        public void setCreamLevel(int creamLevel) {
            this.creamLevel = creamLevel;
        }

        public String getContentText() {
            return contentText;
        }

        public void setContentText(String contentText) {
            this.contentText = contentText;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public int getGoodSum() {
            return goodSum;
        }

        public void setGoodSum(int goodSum) {
            this.goodSum = goodSum;
        }

        public ArrayList<String> getImages() {
            return images;
        }

        public void setImages(ArrayList<String> images) {
            this.images = images;
        }

        public int getClickSum() {
            return clickSum;
        }

        public void setClickSum(int clickSum) {
            this.clickSum = clickSum;
        }

        public String getCreatorType() {
            return creatorType;
        }

        public void setCreatorType(String creatorType) {
            this.creatorType = creatorType;
        }

        public String getCreatorImgSrc() {
            return creatorImgSrc;
        }

        public void setCreatorImgSrc(String creatorImgSrc) {
            this.creatorImgSrc = creatorImgSrc;
        }

        /**
         * Uses the is-prefix form for a boolean getter, so the property name is hasGood.
         */
        public boolean isHasGood() {
            return hasGood;
        }

        public void setHasGood(boolean hasGood) {
            this.hasGood = hasGood;
        }
    }

    //评论部分
    public class CommentBean implements Serializable {
        /**
         * Text fields of one comment, including the title of the topic it belongs to.
         */
        private String commentTitle;
        private String id;
        private String creatorFullName;
        private String creatorImgSrc;
        private String parentTopicTitle;

        /**
         * Both default to 0 when unset; floorNo is an int position with no range checks.
         */
        private int creatorType;
        private int floorNo;
        private String createdDate;
        /**
         * Date kept as the raw string received, with no parsing.
         */
        private String contentText;

        public String getCommentTitle() {
            return commentTitle;
        }

        public void setCommentTitle(String commentTitle) {
            this.commentTitle = commentTitle;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCreatorImgSrc() {
            return creatorImgSrc;
        }

        public void setCreatorImgSrc(String creatorImgSrc) {
            this.creatorImgSrc = creatorImgSrc;
        }

        public int getFloorNo() {
            return floorNo;
        }

        public void setFloorNo(int floorNo) {
            this.floorNo = floorNo;
        }

        public String getCreatorFullName() {
            return creatorFullName;
        }

        public void setCreatorFullName(String creatorFullName) {
            this.creatorFullName = creatorFullName;
        }

        public String getParentTopicTitle() {
            return parentTopicTitle;
        }

        public void setParentTopicTitle(String parentTopicTitle) {
            this.parentTopicTitle = parentTopicTitle;
        }

        public int getCreatorType() {
            return creatorType;
        }

        public void setCreatorType(int creatorType) {
            this.creatorType = creatorType;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        public void setCreatedDate(String createdDate) {
            this.createdDate = createdDate;
        }

        public String getContentText() {
            return contentText;
        }

        public void setContentText(String contentText) {
            this.contentText = contentText;
        }
    }

}
