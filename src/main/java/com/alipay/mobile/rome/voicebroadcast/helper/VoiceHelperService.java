package com.alipay.mobile.rome.voicebroadcast.helper;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.rome.voicebroadcast.util.ForegroundService;
import com.alipay.mobile.rome.voicebroadcast.util.Keep;

/**
 * The voice helper: a foreground service that runs while the helper is switched on, so that
 * incoming payments are spoken while the app is in the background. A start may carry the last
 * receipt and its scheme, which VoiceHelperPrefs keeps as well.
 */
public class VoiceHelperService extends Service implements Keep {

    private static final int NOTIFICATION_ID = 0x766870;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ForegroundService.toForeground(this, NOTIFICATION_ID, "Voice broadcast helper is on");
        if (intent != null && intent.getStringExtra("prev_receipt") != null) {
            LoggerFactory.getTraceLogger().info("AlipayPush_VoiceHelperService", "last receipt: "
                    + intent.getStringExtra("prev_receipt"));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
