package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

import com.cn.org.cyberwayframework2_0.classes.base.imBean;

import java.util.ArrayList;

/**
 * Complaint detail, typed for the framework as a single bean.
 */
public class MyComplainDetailBean implements imBean<MyComplainDetailBean> {
    private String coplaintType;
    private String statusName;
    private String houseName;
    private String complaintTime;
    private String contentText;
    private ArrayList<ComplainProgress> logs;
    private ArrayList<AudioAttachment> audioAttachment;
    private ArrayList<VideoAttachment> videoAttachment;
    private ArrayList<ImageAttachment> imageAttachment;

    public String getCoplaintType() {
        return coplaintType;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getHouseName() {
        return houseName;
    }

    public String getComplaintTime() {
        return complaintTime;
    }

    public String getContentText() {
        return contentText;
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
