package com.alipay.mobile.nebula.appcenter.model;

import java.util.Map;

/**
 * One offline app (one version of it) as the container knows it: its names, version, urls,
 * package and the extra launch information (extend_info, also as its JSON text extend_info_jo).
 */
public class AppInfo {

    public String app_id;
    public String version;
    public String name;
    public String app_dsec;
    public String slogan;
    public String icon_url;
    public String sub_url;
    public String fallback_base_url;
    public String vhost;
    public String third_platform;
    public String package_nick;
    public String nbl_id;
    public String nbAppType;
    public long size;
    public Map<String, String> extend_info;
    public String extend_info_jo;

    /** The extra launch information (launchMode ...), or null. */
    public Map<String, String> getExtra() {
        return extend_info;
    }

    @Override
    public String toString() {
        return "AppInfo{app_id=" + app_id + ", version=" + version + ", name=" + name + ", nbl_id=" + nbl_id + "}";
    }
}
