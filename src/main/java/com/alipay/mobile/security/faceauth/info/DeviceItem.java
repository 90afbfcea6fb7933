/*
 * Describes one device entry as a mode string plus a minimum and maximum SDK version, each read
 * and written directly by its accessor.
 */
package com.alipay.mobile.security.faceauth.info;


public class DeviceItem {
    public String getMode() {

        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public int getMinSdkVersion() {
        return minSdkVersion;
    }

    public void setMinSdkVersion(int minSdkVersion) {
        this.minSdkVersion = minSdkVersion;
    }

    public int getMaxSdkVersion() {
        return maxSdkVersion;
    }

    public void setMaxSdkVersion(int maxSdkVersion) {
        this.maxSdkVersion = maxSdkVersion;
    }

    private String mode;

    /**
     * Both version bounds default to -1, and mode defaults to null, until a setter assigns a
     * value.
     */
    private int minSdkVersion = -1;

    private int maxSdkVersion = -1;
}
