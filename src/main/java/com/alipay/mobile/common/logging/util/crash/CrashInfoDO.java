package com.alipay.mobile.common.logging.util.crash;

/**
 * One crash of the crash history: its kind (CrashAnalyzer's types), the product version that
 * crashed and when.
 */
public class CrashInfoDO {
    private final int crashType;
    private final String crashProductVersion;
    private final long crashTime;

    public CrashInfoDO(int crashType, String crashProductVersion, long crashTime) {
        this.crashType = crashType;
        this.crashProductVersion = crashProductVersion;
        this.crashTime = crashTime;
    }

    public int getCrashType() {
        return crashType;
    }

    public String getCrashProductVersion() {
        return crashProductVersion;
    }

    public long getCrashTime() {
        return crashTime;
    }
}
