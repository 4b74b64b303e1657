/*
 * Holds a full renovation application: location, applicant, work period, contractor, contact,
 * audit time, image files and audit log, all read-only. The images reuse ImageAttachment, so each
 * path comes with its name and size. Each log entry holds only an audit type and a date.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

import java.util.ArrayList;

/**
 * Renovation application detail with files and audit log.
 */
public class RenovationRecodeDetailBean {
    private String status;
    private String communityName;
    private String buildingName;
    private String houseName;
    private String applyName;
    private String applyTime;
    /**
     * The start and end of the work are separate text values. Nothing here checks that the end
     * comes after the start.
     */
    private String startTime;
    private String endTime;
    private String contentText;
    private String companyTypeName;
    private String companyName;
    private String contractName;
    private String contractTel;
    private String auditTime;
    /**
     * Holds ImageAttachment records, each with a path, a name and a size, not bare strings.
     */
    private ArrayList<ImageAttachment> imagePaths;
    /**
     * The list is returned as it is, so a log that was never set comes back null rather than
     * empty.
     */
    private ArrayList<Logs> logs;

    public String getStatus() {
        return status;
    }

    public String getCommunityName() {
        return communityName;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public String getHouseName() {
        return houseName;
    }

    public String getApplyName() {
        return applyName;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getContentText() {
        return contentText;
    }

    public String getCompanyTypeName() {
        return companyTypeName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getContractName() {
        return contractName;
    }

    public String getContractTel() {
        return contractTel;
    }

    public String getAuditTime() {
        return auditTime;
    }

    public ArrayList<ImageAttachment> getImagePaths() {
        return imagePaths;
    }

    public ArrayList<Logs> getLogs() {
        return logs;
    }

    /**
     * One audit log entry. Both values are text, so sorting by date requires the caller to parse
     * createdDate.
     */
    public static class Logs {
        private String auditType;
        private String createdDate;

        public String getAuditType() {
            return auditType;
        }

        public String getCreatedDate() {
            return createdDate;
        }
    }
}
