/*
 * Holds one validation application, with its ids, its status numbers and the community, building,
 * house and phone strings. applyType, approveStatus and valid are ints, so a missing value reads
 * as 0, the same as a real 0.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;


/**
 * A resident-validation application.
 */
public class ValidateBean {

    private String applyId;
    private int applyType;
    private int approveStatus;
    private int valid;
    private String communityId;
    private String communityName;
    private String buildingName;
    private String houseName;
    private String mobileTel;

    public String getApplyId() {
        return applyId;
    }

    public int getApplyType() {
        return applyType;
    }

    public int getApproveStatus() {
        return approveStatus;
    }

    public int getValid() {
        return valid;
    }

    public String getCommunityId() {
        return communityId;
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

    public String getMobileTel() {
        return mobileTel;
    }
}
