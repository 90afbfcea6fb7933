/*
 * Holds space codes whose ad requests arrived before server time was ready. On construction it
 * registers a TimeReceiver for the local server-time-updated broadcast, and that receiver later
 * replays the callbacks for those codes.
 */
package com.alipay.android.phone.businesscommon.advertisement.biz;

import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.android.phone.businesscommon.advertisement.util.LogUtil2;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 时间处理
 */
public final class TimeHelper {
    static TimeHelper instance;

    // 时间初始化前的广告请求缓存
    Map<String, String> pendingSpaceCodes = new ConcurrentHashMap<String, String>();

    TimeHelper() {
        // This local instance is the broadcast manager and shadows the static field of the same
        // name. Registration is skipped if it is null.
        LocalBroadcastManager instance =
            LocalBroadcastManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.alipay.mobile.timeservice.SERVER_TIME_UPDATED");
        TimeReceiver receiver = new TimeReceiver(this);
        if (instance != null) {
            instance.registerReceiver(receiver, intentFilter);
            LogUtil2.logMessage("TimeHelper registerReceiver");
        }
    }
}
