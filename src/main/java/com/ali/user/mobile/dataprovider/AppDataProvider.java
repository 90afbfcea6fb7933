/*
 * Abstract source of the app and device details the user module reads: TID info, app key, product
 * ID and version, device ID and app name. Subclasses must supply each of these, while pre-install
 * info has a default.
 */
package com.ali.user.mobile.dataprovider;

import com.ali.user.mobile.info.TidInfo;

public abstract class AppDataProvider {

    /**
     * 获取用户UserEnv
     */
    @Deprecated
    public abstract Object getEnvInfo();

    /**
     * 获取TID信息
     */
    public abstract TidInfo getTidInfo();

    /**
     * 获取 AppKey
     */
    public abstract String getAppKey();

    /**
     * 获取 应用产品ID
     */
    public abstract String getProductId();

    /**
     * 获取 事先安装信息
     */
    public String getPreInstallInfo() {
        // Empty default for a subclass that has no pre-install info to report.
        return "";
    }

    /**
     * 获取 应用产品版本
     */
    public abstract String getProductVersion();

    /**
     * 获取 deviceID
     */
    public abstract String getDeviceId();

    /**
     * 获取App应用名称
     */
    public abstract String getAppName();
}
