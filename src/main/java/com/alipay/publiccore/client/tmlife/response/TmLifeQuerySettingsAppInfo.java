package com.alipay.publiccore.client.tmlife.response;

import java.io.Serializable;

/**
 * A TM-life app as its settings page shows it.
 */
public class TmLifeQuerySettingsAppInfo implements Serializable {
    public String appId;
    public String appName;
    public String logoUrl;
    public String homePage;
    public String shortLink;
    public String mediumQrCodeUrl;
    /** The owner's page for changing the app's settings (what the title's modify button opens). */
    public String modifyUrl;
    /** true when the app belongs to the current user (the owner). */
    public boolean appBelongCuser;
    public boolean followed;

    @Override
    public String toString() {
        return "TmLifeQuerySettingsAppInfo{appId=" + appId + ", appName=" + appName
                + ", appBelongCuser=" + appBelongCuser + ", followed=" + followed + "}";
    }
}
