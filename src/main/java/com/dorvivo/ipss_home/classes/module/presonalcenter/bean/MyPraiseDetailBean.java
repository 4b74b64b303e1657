package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

import com.cn.org.cyberwayframework2_0.classes.base.imBean;

import java.util.ArrayList;

/**
 * Praise detail, typed for the framework as a single bean.
 */
public class MyPraiseDetailBean implements imBean<MyPraiseDetailBean> {
    private String submitterName;
    private String statusName;
    private String praisedName;
    private String submitTime;
    private String contentText;
    private String houseName;
    private ArrayList<ComplainProgress> logs;
    private ArrayList<AudioAttachment> audioAttachment;
    private ArrayList<VideoAttachment> videoAttachment;
    private ArrayList<ImageAttachment> imageAttachment;

    public String getSubmitterName() {
        return submitterName;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getPraisedName() {
        return praisedName;
    }

    public String getSubmitTime() {
        return submitTime;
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

    public static class AudioAttachment {
        private String filePath;

        public String getFilePath() {
            return filePath;
        }
    }

    public static class VideoAttachment {
        private String filePath;

        public String getFilePath() {
            return filePath;
        }
    }
}
