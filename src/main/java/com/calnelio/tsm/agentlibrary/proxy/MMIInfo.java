/*
 * Mutable pair of id and version strings, with a copy constructor that Configuration uses on both
 * set and get.
 */
package com.calnelio.tsm.agentlibrary.proxy;

public class MMIInfo {
    private String mmiId;
    private String mmiVersion;

    /**
     * Copies both fields from the given instance; with null input both fields stay null instead of
     * throwing.
     */
    public MMIInfo(MMIInfo mmiInfo) {
        if (mmiInfo != null) {
            mmiId = mmiInfo.getMmiId();
            mmiVersion = mmiInfo.getMmiVersion();
        }
    }

    public MMIInfo(String mmiId, String mmiVersion) {
        this.mmiId = mmiId;
        this.mmiVersion = mmiVersion;
    }

    public MMIInfo() {
    }

    public String getMmiId() {
        return mmiId;
    }

    public String getMmiVersion() {
        return mmiVersion;
    }

    public void setMmiId(String mmiId) {
        this.mmiId = mmiId;
    }

    public void setMmiVersion(String mmiVersion) {
        this.mmiVersion = mmiVersion;
    }
}
