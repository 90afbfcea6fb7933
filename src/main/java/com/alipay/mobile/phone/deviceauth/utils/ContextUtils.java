/*
 * Uses the launcher application agent singleton to hand out either its micro-application context,
 * which ServiceUtils uses for service lookups, or the plain Android application context.
 */
package com.alipay.mobile.phone.deviceauth.utils;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

public class ContextUtils {

    public static MicroApplicationContext getApplicationContext() {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext();
    }

    public static Context getContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

}
