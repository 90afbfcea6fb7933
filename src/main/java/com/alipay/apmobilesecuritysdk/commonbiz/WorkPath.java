package com.alipay.apmobilesecuritysdk.commonbiz;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/** The folder the security SDK keeps its stores in: the app's private files folder. */
public class WorkPath {

    public static String getPath() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        Context context = agent == null ? null : agent.getApplicationContext();
        return context == null ? "" : context.getFilesDir().getAbsolutePath();
    }
}
