/*
 * Holds the detail of a single topic, as TopicDetailActivity.initData reads it: title, author name
 * and avatar, date, content, image paths, comment and like counts and the liked flag. The share
 * action also reads url, title, content and either the first image or the avatar. Compared with
 * TopicBean.TopicList it adds allowComm, lacks the comment list and does not implement
 * Serializable.
 */
package com.dorvivo.ipss_home.classes.module.community.bean;

import java.util.ArrayList;

public class TopicDetailBean {

    private String url;
    private int clickSum;
    private String id;
    private String categoryName;
    private String topicTitle;
    private String contentText;
    private String createdDate;
    /**
     * When null or empty, the detail screen leaves its image grid unfilled and sharing falls back
     * to creatorImgSrc.
     */
    private ArrayList<String> images;
    private int creamLevel;
    /**
     * The detail screen shows goodSum and commentSum in parentheses only when above 0, and a plain
     * label otherwise.
     */
    private int goodSum;
    private int sortOrder;
    private String creatorType;
    private String creatorFullName;
    private String creatorImgSrc;
    /**
     * Picks the filled or outline heart icon on the detail screen; defaults to false.
     */
    private boolean hasGood;
    /**
     * Plain boolean with get and set; false when not supplied.
     */
    private boolean allowComm;
    private int commentSum;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isHasGood() {
        return hasGood;
    }

    public void setHasGood(boolean hasGood) {
        this.hasGood = hasGood;
    }

    public boolean isAllowComm() {
        return allowComm;
    }

    public void setAllowComm(boolean allowComm) {
        this.allowComm = allowComm;
    }

    public String getCreatorImgSrc() {
        return creatorImgSrc;
    }

    public void setCreatorImgSrc(String creatorImgSrc) {
        this.creatorImgSrc = creatorImgSrc;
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

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

}
