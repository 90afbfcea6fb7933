package com.alipay.mobile.nebula.appcenter;

/** An offline app package that ships with the client: its app id, version and download url. */
public class H5PresetInfo {
    public String appId;
    public String version;
    public String downloadUrl;
}
