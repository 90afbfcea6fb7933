package com.alipay.mobileappcommon.biz.rpc.upgrade.model;

import java.io.Serializable;

/**
 * Answer of the client upgrade check: the status (201 none, 202 and more: an upgrade), the versions, the guide text, where to download and how to check the package, on which network, for how long and for which user.
 */
public class ClientUpgradeRes implements Serializable {
    public int resultStatus;
    public String memo;
    public String upgradeVersion;
    public String newestVersion;
    public String guideTitle;
    public String guideMemo;
    public String downloadURL;
    public String fullMd5;
    public String netType;
    public long upgradeValidTime;
    public String userId;
}
