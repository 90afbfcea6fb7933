package com.alipay.mobile.rome.voicebroadcast.helper;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.alipay.mobile.rome.voicebroadcast.util.AppEnv;

/**
 * Whether the device is in do-not-disturb, when no alert sound may be played.
 */
final class DoNotDisturbChecker {

    private DoNotDisturbChecker() {
    }

    static boolean isInDoNotDisturb() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        NotificationManager manager = (NotificationManager) AppEnv.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        return manager != null
                && manager.getCurrentInterruptionFilter() > NotificationManager.INTERRUPTION_FILTER_ALL;
    }
}
