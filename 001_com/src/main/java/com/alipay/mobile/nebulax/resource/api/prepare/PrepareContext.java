package com.alipay.mobile.nebulax.resource.api.prepare;

import android.os.Bundle;

import com.alipay.mobile.nebulax.app.App;
import com.alipay.mobile.nebulax.app.model.EntryInfo;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfo;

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
}
