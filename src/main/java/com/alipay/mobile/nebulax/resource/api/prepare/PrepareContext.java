package com.alipay.mobile.nebulax.resource.api.prepare;

import android.os.Bundle;

import com.alipay.mobile.nebulax.app.App;
import com.alipay.mobile.nebulax.app.model.EntryInfo;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfo;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfoQuery;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfoUtil;

/**
 * What the prepare steps of one app start share: the app asked for, its info as far as known, the
 * start parameters (as given, and as they are being filled in), how to update, and where to report.
 */
public class PrepareContext {

    public String appId;

    public String appVersion;

    public AppInfo appInfo;

    public App.AppType appType;

    public EntryInfo entryInfo;

    /** The start parameters as the caller gave them. */
    public Bundle originStartParams;

    /** The start parameters the steps read and fill in. */
    public Bundle startParams;

    public UpdateMode updateMode;

    public PrepareMessenger prepareMessenger;

    /** Which app info the start asks for (the version and scene). */
    public AppInfoQuery appInfoQuery;

    /** What the prepare records for its log. */
    public PrepareData prepareData;

    /** The app info the start goes on with: its version and app type come with it. */
    public void setupAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
        if (appInfo != null) {
            this.appVersion = appInfo.version;
            this.appType = AppInfoUtil.getAppType(appInfo);
        }
    }

    @Override
    public String toString() {
        return "PrepareContext{appId=" + appId + ", appVersion=" + appVersion + ", query=" + appInfoQuery
                + ", updateMode=" + updateMode + "}";
    }
}
