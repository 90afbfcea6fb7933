package com.alipay.mobileapp.core.model.app;

import java.io.Serializable;

/** App description as the open-platform RPC returns it. */
public class MobileAppInfoVO implements Serializable {
    public String appId;
    public String name;
    public String version;
    public String slogan;
    public String desc;
    public int size;
    public String installerType;
    public boolean display;
    public boolean alipayApp;
    public String packageName;
    public String schemeUri;
    public String iconUrl;
    public String downloadUrl;
    public boolean recommend;
    public String status;
    public boolean needAuthorize;
    public boolean autoAuthorize;
    public String md5;
    public String extra;
    public String pageURL;
}
