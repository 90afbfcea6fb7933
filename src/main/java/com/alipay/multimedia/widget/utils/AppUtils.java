package com.alipay.multimedia.widget.utils;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

/** Looks up the framework's services and application context for the media widgets. */
public class AppUtils {
    public static MicroApplicationContext getMicroApplicationContext() {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext();
    }

    public static Context getApplicationContext() {
        return getMicroApplicationContext().getApplicationContext();
    }

    /** An external service by its interface, then a framework service; null when neither is there. */
    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        MicroApplicationContext context = getMicroApplicationContext();
        if (context == null) {
            return null;
        }
        Object service = context.getExtServiceByInterface(clazz.getName());
        if (service == null) {
            service = context.findServiceByInterface(clazz.getName());
        }
        return (T) service;
    }
}
