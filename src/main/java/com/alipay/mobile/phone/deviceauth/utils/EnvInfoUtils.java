/*
 * Gathers device and app facts for requests. getEnvInfo bundles the SDK version, a fixed "Android"
 * OS name, the package name, the package version and the apdid token. getTerminalParams bundles
 * device identifiers from the pay helper service together with a caller-supplied client key.
 * Values from optional components are fetched by reflection through ReflectUtils, so when such a
 * class is absent the value is an empty string. The instance is lazily created on first
 * getInstance call, while getUserId is static.
 */
package com.alipay.mobile.phone.deviceauth.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.phone.deviceauth.engine.DeviceAuthContext;
import com.alipay.mobile.phone.deviceauth.log.DeviceLogCat;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取一些必须的环境信息
 */
public class EnvInfoUtils {
    private static EnvInfoUtils instance = null;

    public static EnvInfoUtils getInstance() {
        if (instance == null) {
            instance = new EnvInfoUtils();
        }
        return instance;
    }

    public static String getUserId() {
        // A missing AuthService or missing user info gives an empty string rather than null.
        AuthService authService = ServiceUtils.getAuthService();
        if (authService != null) {
            UserInfo userInfo = authService.getUserInfo();
            if (userInfo != null) {
                return userInfo.getUserId();
            }
        }
        return "";
    }

    public String getApdidToken() {
        Object apdidToken = null;
        // Works in two reflective steps: the static getInstance of the AppInfo class, then its
        // no-argument getApdidToken. A null from either step, including a swallowed reflection
        // failure, becomes an empty string.
        Object appInfoObj = ReflectUtils.invokeStaticMethod("com.alipay.mobile.verifyidentity.info.AppInfo", "getInstance",
                new Class[]{}, new Object[]{});
        if (appInfoObj == null) {
            return "";
        }
        apdidToken = ReflectUtils.invokeMethod(appInfoObj, "getApdidToken");
        apdidToken = apdidToken == null ? "" : ((String) apdidToken);
        return (String) apdidToken;
    }

    public String getAppName() {
        Context context = DeviceAuthContext.getInstance().getContext();
        if (context == null) {
            DeviceLogCat.error("EnvInfoUtils", "getAppName failed!");
            return "";
        } else {
            return context.getPackageName();
        }
    }

    public String getAppVersion() {
        Context context = DeviceAuthContext.getInstance().getContext();
        try {
            // A null context throws here and, like an unknown package, is caught by the Throwable
            // handler and turns into an empty string.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Throwable e) {
            DeviceLogCat.error("EnvInfoUtils", "getAppVersion failed");
            return "";
        }
    }

    public Map<String, String> getEnvInfo() {
        Map<String, String> result = new HashMap<String, String>();
        result.put("sdkVersion", getSdkVersion());
        result.put("os", "Android");
        result.put("appPackageName", getAppName());
        result.put("appPackageVersion", getAppVersion());
        result.put("apdidToken", getApdidToken());
        return result;
    }

    public String getMobileBrand() {
        return Build.BRAND;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getSdkVersion() {
        return CommonConstant.DEVICE_SDK_VERSION;
    }

    public Map<String, String> getTerminalParams(String clientKey) {
        Map<String, String> result = new HashMap<String, String>();
        // Each identifier getter does a fresh service lookup; clientKey is stored as given, even
        // when null.
        result.put("utdid", getUtdid(DeviceAuthContext.getInstance().getContext()));
        result.put("imei", ServiceUtils.getPayHelperService().getIMEI());
        result.put("imsi", ServiceUtils.getPayHelperService().getIMSI());
        result.put("vimei", ServiceUtils.getPayHelperService().getVirtualImei());
        result.put("vimsi", ServiceUtils.getPayHelperService().getVirtualImsi());
        result.put("clientKey", clientKey);
        return result;
    }

    public String getUtdid(Context context) {
        Object utdid = ReflectUtils.invokeStaticMethod("com.ut.device.UTDevice", "getUtdid",
                new Class[]{Context.class}, new Object[]{context});
        return utdid == null ? "" : (String) utdid;
    }
}
