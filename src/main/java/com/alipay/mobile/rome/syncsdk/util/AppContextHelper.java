package com.alipay.mobile.rome.syncsdk.util;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

/** The app's context and the framework's context, as the sync module reaches them. */
public class AppContextHelper {

    public static Context getApplicationContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    public static MicroApplicationContext getMicroApplicationContext() {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext();
    }
}
