package com.alipay.mobile.common.logging.util.crash;

/**
 * One crash of the app's history: its kind (as the crash analysis numbers it) and the product
 * version it happened in.
 */
public class CrashInfoDO {
    private int crashType;
    private String crashProductVersion;

    public int getCrashType() {
        return crashType;
    }

    public void setCrashType(int crashType) {
        this.crashType = crashType;
    }

    public String getCrashProductVersion() {
        return crashProductVersion;
    }

    public void setCrashProductVersion(String crashProductVersion) {
        this.crashProductVersion = crashProductVersion;
    }
}
