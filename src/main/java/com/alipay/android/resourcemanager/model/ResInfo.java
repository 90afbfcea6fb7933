/*
 * Holds one resource's name, cloud id and md5 as mutable strings; ResMappingTable builds these for
 * its fixed lookup tables and hands them back to callers.
 */
package com.alipay.android.resourcemanager.model;

public class ResInfo {

    private String resName;

    private String cloudId;

    private String md5;

    /**
     * Stores the three values as given, with no null or format checks.
     */
    public ResInfo(String resName, String cloudId, String md5) {
        this.resName = resName;
        this.cloudId = cloudId;
        this.md5 = md5;
    }

    public String getCloudId() {
        return cloudId;
    }

    public String getMd5() {
        return md5;
    }

    public String getResName() {
        return resName;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }
}
