package com.alipay.tianyan.mobilesdk.coco;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * Starts the app's own services also where the system limits background starts: a refused
 * start is logged and answers null instead of throwing.
 */
public class OreoServiceUnlimited {

    public static ComponentName startService(Context context, Intent intent) {
        if (context == null || intent == null) {
            return null;
        }
        try {
            return context.startService(intent);
        } catch (IllegalStateException | SecurityException e) {
            LoggerFactory.getTraceLogger().warn("OreoServiceUnlimited", "startService refused: " + intent + " " + e);
            return null;
        }
    }
}
