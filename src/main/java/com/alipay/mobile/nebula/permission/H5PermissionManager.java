package com.alipay.mobile.nebula.permission;

/** Whether a page may use a JS API or a device capability. */
public interface H5PermissionManager {

    String getAliLevel(String apiName);

    void putOffLineConfig(String json);

    void putOnLineConfig(String json);

    void setDefaultPermissionConfig();

    boolean urlInWhiteList(String apiName, String currentUrl);
}
