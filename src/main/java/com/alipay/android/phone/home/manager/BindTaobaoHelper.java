/*
 * Decides whether checkNeedTaobaoAccount returns true, based on an app's source and a config
 * switch. ConfigService is looked up once when the class loads, and getConfigValue looks it up
 * again if that first result was null. Only apps whose source equals the ALIBABA enum name can
 * return true. For those apps the result is true unless APPCENTER_APP_LOGIN_BIND_SWITCH reads
 * exactly "false".
 */
package com.alipay.android.phone.home.manager;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobileappconfig.biz.rpc.model.app.AppSourceEnum;

public class BindTaobaoHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Resolved during class initialization, so the framework application context must already
     * exist when this class is first used.
     */
    private static ConfigService configService = (ConfigService) AlipayApplication.getInstance()
            .getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());

    private static String getConfigValue() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "getConfigValue()", new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String valueByKey = null;
        // Retries the lookup in case the service was not yet available when the class was
        // initialized.
        if (configService == null) {
            configService = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        }
        // Any exception from getConfig is logged and yields null, including the one thrown when
        // configService is still null after the retry.
        try {
            valueByKey = configService.getConfig("APPCENTER_APP_LOGIN_BIND_SWITCH");
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("BindTaobaoHelper", e.toString());
        }
        return valueByKey;
    }

    /**
     * app and its app info must be non-null, because getAppSource is read without checks.
     */
    public static boolean checkNeedTaobaoAccount(App app) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{app}, null, changeQuickRedirect, true,
                "checkNeedTaobaoAcount(com.alipay.mobile.framework.service.ext.openplatform.app.App)",
                new Class[]{App.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        boolean onReceive;
        // The enum name is never null, so a null app source gives false here.
        if (TextUtils.equals(app.getAppInfo().getAppSource(), AppSourceEnum.ALIBABA.name())) {
            // The match is exact and case-sensitive. A missing key or a failed read gives null,
            // which is not "false", so the result is true. Values such as "FALSE" or " false" also
            // give true.
            if (TextUtils.equals(getConfigValue(), "false")) {
                onReceive = false;
            } else {
                onReceive = true;
            }
        } else {
            onReceive = false;
        }
        return onReceive;
    }
}
