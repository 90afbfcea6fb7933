package com.alipay.mobile.verifyidentity.info;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/** Facts about the verification SDK that go with the device data. */
public class AppInfo {

    /** The version of the verification SDK, sent as "sdkVersion". */
    private static final String VI_SDK_VERSION = "1.0.0";
    private static final AppInfo INSTANCE = new AppInfo();

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    /** The apdid token the security SDK gave the device, "" when it gave none. */
    public String getApdidToken() {
        Context context = LauncherApplicationAgent.getInstance() == null ? null
                : LauncherApplicationAgent.getInstance().getApplicationContext();
        APSecuritySdk.TokenResult result = context == null ? null : APSecuritySdk.getInstance(context).getTokenResult();
        return result == null || result.apdidToken == null ? "" : result.apdidToken;
    }

    /** The app's key, the one the login SDK's data provider gives ("" when none is set). */
    public String getAppKey() {
        return com.ali.user.mobile.info.AppInfo.getInstance().getAppKey();
    }

    public String getViSdkVersion() {
        return VI_SDK_VERSION;
    }
}
