package com.ali.user.mobile.info;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.ali.user.mobile.dataprovider.AppDataProvider;
import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;

/**
 * What the login module knows of the app: the host's data provider (product id and version, app
 * key, terminal id), the login SDK's own id and version, and the device's risk ids from the
 * security SDK.
 */
public class AppInfo {

    private static final String SDK_ID = "aliusersdk";
    private static final String SDK_VERSION = "1.0.0";

    private static AppInfo instance;

    private Context context;
    private AppDataProvider dataProvider;

    private AppInfo() {
    }

    public static synchronized AppInfo getInstance() {
        if (instance == null) {
            instance = new AppInfo();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void setDataProvider(AppDataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    public String getProductId() {
        return dataProvider == null ? "" : dataProvider.getProductId();
    }

    public String getProductVersion() {
        return dataProvider == null ? "" : dataProvider.getProductVersion();
    }

    public String getAppKey() {
        return dataProvider == null ? "" : dataProvider.getAppKey();
    }

    /** The app key, as callers with a context ask for it (the key is the app's, whatever the context). */
    public String getAppKey(Context context) {
        return getAppKey();
    }

    public String getAppName() {
        return dataProvider == null ? "" : dataProvider.getAppName();
    }

    public String getDeviceId() {
        return dataProvider == null ? "" : dataProvider.getDeviceId();
    }

    /** Never null: without the provider's data a TidInfo with no fields set. */
    public TidInfo getTidInfo() {
        TidInfo info = dataProvider == null ? null : dataProvider.getTidInfo();
        return info == null ? new TidInfo() : info;
    }

    /** The app's pre-install channel, as the host gives it. */
    public String getChannel() {
        return dataProvider == null ? "" : dataProvider.getPreInstallInfo();
    }

    public String getSdkId() {
        return SDK_ID;
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    public boolean isDebuggable() {
        if (context == null) {
            return false;
        }
        ApplicationInfo info = context.getApplicationInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public String getApdid() {
        APSecuritySdk.TokenResult result = tokenResult();
        return result == null ? "" : result.apdid;
    }

    public String getApdidToken() {
        APSecuritySdk.TokenResult result = tokenResult();
        return result == null ? "" : result.apdidToken;
    }

    public String getUmid() {
        APSecuritySdk.TokenResult result = tokenResult();
        return result == null ? "" : result.umidToken;
    }

    /** The set of device keys the security SDK holds; it holds none here. */
    public String getDeviceKeySet() {
        return "";
    }

    /** The security SDK's device data for a login; it gives none here. */
    public String getDeviceInfoFromAPSecSecuritySDK() {
        return "";
    }

    private APSecuritySdk.TokenResult tokenResult() {
        return context == null ? null : APSecuritySdk.getInstance(context).getTokenResult();
    }
}
