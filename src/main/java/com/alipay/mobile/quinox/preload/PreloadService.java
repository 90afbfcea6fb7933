package com.alipay.mobile.quinox.preload;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * The silent preload: a service with nothing to show, whose start brings the app's process up in
 * the background, so the Application's start work is done before the user opens the app.
 * triggerPreload asks for that start a moment later, so that it comes after a process that is
 * about to end (the reset of CleanMasterResetService) is gone.
 */
public class PreloadService extends Service {

    public static final String EXTRA_MANUFACTURER = "manufacturer";
    public static final String EXTRA_TYPE = "type";
    static final long DELAY_MS = 3000L;
    private static final String TAG = "PreloadService";

    /** Asks for a silent preload of the app on this device's maker, of the given type. */
    public static void triggerPreload(Context context, String manufacturer, int type) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PreloadService.class);
        intent.putExtra(EXTRA_MANUFACTURER, manufacturer);
        intent.putExtra(EXTRA_TYPE, type);
        PendingIntent operation = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + DELAY_MS, operation);
            LoggerFactory.getTraceLogger().info(TAG, "preload asked, manufacturer: " + manufacturer + ", type: " + type);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The process is up now: that is the preload.
        LoggerFactory.getTraceLogger().info(TAG, "silent preload, intent: " + intent);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
