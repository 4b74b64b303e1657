/*
 * Holds the data that the complaint and praise detail beans inherit by extending this class. There
 * are no setters and no constructor, so every field stays null unless something sets it by
 * reflection. The getters return the stored references as they are.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

import java.util.ArrayList;

/**
 * What a complaint and a praise detail share: the state, the text, the house, the progress and the
 * attachments.
 */
public class FeedbackDetailBean {
    private String statusName;
    private String contentText;
    private String houseName;
    /**
     * Each list getter returns this same instance, not a copy. No field is given a default, so a
     * list that was never set comes back null rather than empty.
     */
    private ArrayList<ComplainProgress> logs;
    private ArrayList<AudioAttachment> audioAttachment;
    private ArrayList<VideoAttachment> videoAttachment;
    /**
     * Images use the separate ImageAttachment type, which also carries a name and a size. Audio
     * and video use FormAttachmentBean subclasses, which carry only a path.
     */
    private ArrayList<ImageAttachment> imageAttachment;

    public String getStatusName() {
        return statusName;
    }

    public String getContentText() {
        return contentText;
    }

    public String getHouseName() {
        return houseName;
    }

    public ArrayList<ComplainProgress> getLogs() {
        return logs;
    }

    public ArrayList<AudioAttachment> getAudioAttachment() {
        return audioAttachment;
    }

    public ArrayList<VideoAttachment> getVideoAttachment() {
        return videoAttachment;
    }

    public ArrayList<ImageAttachment> getImageAttachment() {
        return imageAttachment;
    }

    /**
     * These subclasses add nothing to FormAttachmentBean. They only give the audio and video lists
     * distinct element types.
     */
    public static class AudioAttachment extends FormAttachmentBean {
    }

    public static class VideoAttachment extends FormAttachmentBean {
    }
}
