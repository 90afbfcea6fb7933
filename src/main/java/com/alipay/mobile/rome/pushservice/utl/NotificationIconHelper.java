/*
 * Resolves the small icon shown on the group summaries and keeps it in a static field, so later
 * calls skip the reflective lookup.
 */
package com.alipay.mobile.rome.pushservice.utl;

import android.content.Context;
import android.util.Log;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.pushsdk.util.log.LogUtil;

import java.lang.reflect.Field;

/**
 * Looks up the push notice icon once and caches it; falls back to the application icon
 * when no "appicon_push" drawable exists.
 */
public final class NotificationIconHelper {

    /**
     * -1 means not resolved yet; once set, the value is kept for the process and later ctx
     * arguments are ignored.
     */
    private static int iconId = -1;

    public static int getNoticeIcon(Context ctx) {
        if (iconId == -1) {
            iconId = ctx.getApplicationInfo().icon;
            if (LogUtil.canLog(Log.INFO)) {
                LogUtil.LogOut(Log.INFO, "NotificationLazyUtil", "getNoticeIcon app-IconId=" + iconId);
            }
            try {
                // The app icon is stored first, so any failure here, such as no generated drawable
                // class or no appicon_push field, leaves the app icon as the result.
                Class<?> clazz = Class.forName(ctx.getPackageName() + ".R$drawable");
                Field field = clazz.getField("appicon_push");
                iconId = (Integer) field.get(null);
                if (LogUtil.canLog(Log.INFO)) {
                    LogUtil.LogOut(Log.INFO, "NotificationLazyUtil", "getNoticeIcon appIconPush=" + iconId);
                }
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().warn("NotificationLazyUtil", "getNoticeIcon: [ Exception=" + e + " ]");
            }
        }
        return iconId;
    }
}
