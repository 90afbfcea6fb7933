package com.alipay.mobile.rome.voicebroadcast.helper;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.alipay.mobile.rome.voicebroadcast.VoiceBroadcastService;
import com.alipay.mobile.rome.voicebroadcast.util.ForegroundService;
import com.alipay.mobile.rome.voicebroadcast.util.Keep;

/**
 * The foreground service (Android 7 and later) that keeps the push process alive while payments
 * are spoken; it runs while its switch is on. No process hooks the system's service handling here,
 * so the hooks report that nothing was done.
 */
public class VoiceNgFgService extends Service implements Keep {

    private static final int NOTIFICATION_ID = 0x766e67;

    /** Whether the service is in the foreground now. */
    public static volatile boolean sFgStarted;

    public static boolean shouldUseNgFgSrv() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && VoiceBroadcastService.isNougatFgSrvEnabled();
    }

    public static boolean shouldHook(boolean nonPushProcess) {
        return false;
    }

    public static boolean hookIfPossibleAndNeeded() {
        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ForegroundService.toForeground(this, NOTIFICATION_ID, "Payments are spoken");
        sFgStarted = true;
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        sFgStarted = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
