package com.alipay.mobile.rome.voicebroadcast.helper;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alipay.mobile.rome.voicebroadcast.util.Keep;

/**
 * A service of the main process that a spoken payment starts (when the config asks for the
 * keep-alive services), so that the process has a running service while the voice plays.
 */
public class VoiceMainService extends Service implements Keep {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
