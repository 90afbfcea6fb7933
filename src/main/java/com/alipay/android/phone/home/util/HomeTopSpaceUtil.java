/*
 * Returns the raw HOME_TOP_SPACE_CONFIG string from the config service without parsing it, or null
 * when the read fails. The service is looked up once when the class initializes and looked up
 * again on a call if that first lookup gave null.
 */
package com.alipay.android.phone.home.util;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;

/**
 * 读取首页顶部空间配置，配置关键字:HOME_TOP_SPACE_CONFIG
 */
public class HomeTopSpaceUtil {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static ConfigService configService;
    static {
        // Runs on first use of the class, so the application and its micro-application context
        // must already be available.
        configService = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
    }

    /**
     * 获取配置
     * 
     * @return
     */
    public static String getTopSpaceConfig() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getConfigValue()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String topSpace = null;
        // Retries the lookup when the static initializer found no service.
        if (configService == null){
            configService = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        }
        try {
            // A null service makes this line throw; the exception is caught and logged, and null
            // is returned.
            topSpace = configService.getConfig("HOME_TOP_SPACE_CONFIG");
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("HomeTopSpaceUtil", e.toString());
        }
        return topSpace;
    }
}
