package com.dorvivo.ipss_home.classes.module.main.bean;

/**
 * Summarises a listing with two flags, an id, a house name, a creation date and an int status, all
 * through plain accessors.
 */
public class ReleaseResourcesBean {


    /**
     * leaseStatus :
     * <p>
     * 1.已提交,审批中
     * 2.审批通过,已发布
     * 3.审批退回,未发布
     * 4.待出租/待出售
     * */
    private boolean isLease;
    /**
     * Both flags use isX and setX accessors, for example isPark and setPark, and read false until
     * set.
     */
    private boolean isPark;
    /**
     * The date is kept as a String, unparsed.
     */
    private String createdDate;
    private String houseName;
    private String leaseId;
    /**
     * The status reads 0 until set, which is none of the listed codes.
     */
    private int leaseStatus;



    public boolean isPark() {
        return isPark;
    }

    public void setPark(boolean park) {
        isPark = park;
    }

    public boolean isLease() {
        return isLease;
    }

    public void setLease(boolean lease) {
        isLease = lease;
    }

    public String getLeaseId() {
        return leaseId;
    }

    public void setLeaseId(String leaseId) {
        this.leaseId = leaseId;
    }

    public int getLeaseStatus() {
        return leaseStatus;
    }

    public void setLeaseStatus(int leaseStatus) {
        this.leaseStatus = leaseStatus;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }
}
