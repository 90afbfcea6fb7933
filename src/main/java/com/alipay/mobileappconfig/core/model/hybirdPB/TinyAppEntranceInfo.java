package com.alipay.mobileappconfig.core.model.hybirdPB;

/** A mini app the user used: its id, icon, name and whether it shows. */
public class TinyAppEntranceInfo {
    public String appId;
    public String iconUrl;
    public String name;
    public boolean display;
}
