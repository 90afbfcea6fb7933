package com.alipay.publiccore.client.tmlife.response;

import java.io.Serializable;

/**
 * The settings page of one TM-life app: its base info and the merchant's contact info.
 */
public class TmLifeQuerySettingsResponse implements Serializable {
    public boolean success;
    public String resultCode;
    public String resultMsg;
    public TmLifeQuerySettingsAppInfo appInfo;
    public TmLifeQuerySettingsBusinessInfo businessInfo;

    @Override
    public String toString() {
        return "TmLifeQuerySettingsResponse{success=" + success + ", resultCode=" + resultCode
                + ", resultMsg=" + resultMsg + ", appInfo=" + appInfo + ", businessInfo=" + businessInfo + "}";
    }
}
