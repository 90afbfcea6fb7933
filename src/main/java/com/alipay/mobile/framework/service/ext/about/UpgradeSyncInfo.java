package com.alipay.mobile.framework.service.ext.about;

/**
 * An upgrade notice that came by sync: its status (201 for none), the newest and the upgrade
 * version with its download URL and MD5, the texts of the upgrade guide, and the conditions
 * (network, user, device, when it stays valid) under which it applies.
 */
public class UpgradeSyncInfo {
    public int resultStatus;
    public String downloadURL;
    public String newestVersion;
    public String upgradeVersion;
    public String currentVersion;
    public String fullMd5;
    public String guideTitle;
    public String guideMemo;
    public String guideFileSize;
    public String netType;
    public String utdid;
    public String userId;
    public int syncUpgradeSleepTime;
    public int isWifi;
    public int silentType;
    public int upgradeValidTime;

    @Override
    public String toString() {
        return "UpgradeSyncInfo{resultStatus=" + resultStatus + ", newestVersion=" + newestVersion
                + ", upgradeVersion=" + upgradeVersion + ", currentVersion=" + currentVersion
                + ", downloadURL=" + downloadURL + ", netType=" + netType + ", isWifi=" + isWifi
                + ", silentType=" + silentType + ", upgradeValidTime=" + upgradeValidTime
                + ", syncUpgradeSleepTime=" + syncUpgradeSleepTime + ", userId=" + userId + "}";
    }
}
