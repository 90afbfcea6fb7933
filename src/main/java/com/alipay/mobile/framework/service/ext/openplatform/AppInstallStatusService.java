package com.alipay.mobile.framework.service.ext.openplatform;

import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * 应用安装状态探测服务
 */
public abstract class AppInstallStatusService extends ExternalService {

    /**
     * 应用是否可用，支持小程序和插件
     * @param appId 微应用appId
     * @return true/false
     */
    public abstract boolean isAppAvailableById(String appId);

    /**
     * 应用是否已安装，支持小程序和插件
     * @param appId 微应用appId
     * @return true/false
     */
    public abstract boolean isAppInstalledById(String appId);
}
