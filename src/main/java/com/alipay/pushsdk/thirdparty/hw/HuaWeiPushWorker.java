/*
 * Huawei HMS push channel worker that decides whether the device supports the channel, owns the
 * HuaweiApiClient connection and reacts to its callbacks. unregister and onChannelDisabled post
 * tasks to PushWorkQueue that connect or disconnect the lazily built client and clear the
 * reconnect counters. Once connected, it requests a token and enables pass-through messages. When
 * the connection is suspended, it reconnects up to five times per two-minute window, unless the
 * disconnect came from onChannelDisabled.
 */
package com.alipay.pushsdk.thirdparty.hw;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.pushsdk.thirdparty.AbsTPPushWorker;
import com.alipay.pushsdk.thirdparty.SafeRunnable;
import com.alipay.pushsdk.thirdparty.TPPushChannel;
import com.alipay.pushsdk.util.PushWorkQueue;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class HuaWeiPushWorker extends AbsTPPushWorker implements HuaweiApiClient.ConnectionCallbacks, HuaweiApiClient.OnConnectionFailedListener {

    /**
     * Built lazily by the first unregister task and null until then; onChannelDisabled,
     * onConnected and onConnectionSuspended all return early while it is null.
     */
    HuaweiApiClient client;

    /**
     * Elapsed-realtime start of the current reconnect window; 0 means no window is open.
     */
    long reconnectWindowStart = 0;
    int reconnectCount = 0;
    /**
     * Set before a requested disconnect so the resulting suspension is not treated as a drop, and
     * cleared when unregister starts a connection. It is volatile so that writes made in queued
     * tasks are seen by the connection callbacks.
     */
    volatile boolean manualDisconnect = false;

    private boolean isEmui = false;

    public HuaWeiPushWorker() {
        super(TPPushChannel.HUAWEI);
        // The device counts as EMUI only when ro.build.version.emui starts with EmotionUI; an
        // empty or missing value leaves isEmui false.
        String emuiVersion = getSystemProperty("ro.build.version.emui");
        this.isEmui = !TextUtils.isEmpty(emuiVersion) && emuiVersion.startsWith("EmotionUI");
    }

    @Override
    protected final String getConfigKey() {
        return "push_switcher_ch_hw";
    }

    @Override
    protected final void onRegisterResult(String json) {
        LoggerFactory.getTraceLogger().info("HuaWeiPushWorker", "channel-hw register end, code: " + json);
    }

    @Override
    protected final boolean isSupported(Context context) {
        // Both checks must hold: the manufacturer, compared case-insensitively, and the EMUI flag
        // set in the constructor.
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) && this.isEmui;
    }

    @Override
    protected final List<String> getComponentClassNames() {
        return Arrays.asList("com.alipay.pushsdk.thirdparty.hw.HuaWeiPushReceiver", "com.huawei.hms.update.provider.UpdateProvider", "com.huawei.hms.support.api.push.PushEventReceiver");
    }

    @Override
    public final void unregister(Context context) {
        PushWorkQueue.postDelayed(new SafeRunnable() {
            @Override
            protected final void runSafely() {
                // Builds the client once, with this worker as both the connection listener and the
                // failure listener, then connects unless a connection is already open or in
                // progress.
                if (client == null) {
                    client = new HuaweiApiClient.Builder(context).addApi(HuaweiPush.PUSH_API).addConnectionCallbacks(HuaWeiPushWorker.this).addOnConnectionFailedListener(HuaWeiPushWorker.this).build();
                }

                if (client.isConnected() || client.isConnecting()) {
                    LoggerFactory.getTraceLogger().info("HuaWeiPushWorker", "channel-hw has been connected.");
                    return;
                }

                client.connect();
                // Reset only after a new connect is issued, so a later suspension may reconnect
                // again and starts a fresh five-attempt window.
                manualDisconnect = false;
                reconnectWindowStart = 0;
                reconnectCount = 0;
                LoggerFactory.getTraceLogger().info("HuaWeiPushWorker", "channel-hw try to connect");
            }
        }, 0);
    }

    @Override
    public final void onChannelDisabled(Context context) {
        PushWorkQueue.postDelayed(new SafeRunnable() {
            @Override
            protected final void runSafely() {
                if (client == null) {
                    LoggerFactory.getTraceLogger().warn("HuaWeiPushWorker", "channel-hw try to disconnect but client is null.");
                    return;
                }

                LoggerFactory.getTraceLogger().info("HuaWeiPushWorker", String.format(Locale.US, "channel-hw try to disconnect, connected: %s, connecting: %s", client.isConnected(), client.isConnecting()));

                // Only an open or pending connection is torn down; otherwise nothing changes, and
                // manualDisconnect keeps its previous value.
                if (client.isConnected() || client.isConnecting()) {
                    // Must be set before disconnect so that onConnectionSuspended sees it and
                    // skips the reconnect.
                    manualDisconnect = true;
                    client.disconnect();
                    reconnectWindowStart = 0;
                    reconnectCount = 0;
                    LoggerFactory.getTraceLogger().info("HuaWeiPushWorker", "channel-hw disconnect.");
                    return;
                }
            }
        }, 0);
    }

    @Override
    public void onConnected() {
        LoggerFactory.getTraceLogger().info("HuaWeiPushWorker", "channel-hw has connected successfully");
        if (client == null) {
            LoggerFactory.getTraceLogger().error("HuaWeiPushWorker", "channel-hw has connected successfully but client is null.");
            return;
        }

        // The callback only logs the status code, and a non-zero code is logged as an error;
        // nothing else is done with the token result here.
        HuaweiPush.HuaweiPushApi.getToken(client).setResultCallback(new ResultCallback<TokenResult>() {
            @Override
            public void onResult(TokenResult tokenResult) {
                int statusCode = tokenResult.getStatus().getStatusCode();
                LoggerFactory.getTraceLogger().info("HuaWeiPushWorker", String.format(Locale.US, "channel-hw into token: statusId:%s", statusCode));
                if (statusCode != 0) {
                    LoggerFactory.getTraceLogger().error("HuaWeiPushWorker", "channel-hw receive empty token!");
                }
            }
        });

        // Turns on delivery of pass-through messages for this client.
        HuaweiPush.HuaweiPushApi.enableReceiveNormalMsg(client, true);
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        int errCode = result.getErrorCode();
        // The failure is only logged, together with whether HMS reports the error as
        // user-resolvable; no reconnect is attempted here.
        boolean canUserResolve = HuaweiApiAvailability.getInstance().isUserResolvableError(errCode);
        LoggerFactory.getTraceLogger().error("HuaWeiPushWorker", String.format(Locale.US, "channel-hw connect failed, errCode: %s, canUserResolve: %s.", errCode, canUserResolve));
    }

    @Override
    public void onConnectionSuspended(int errCode) {
        try {
            LoggerFactory.getTraceLogger().warn("HuaWeiPushWorker", "channel-hw connect has suspended.");

            // A missing client or a requested disconnect ends here without reconnecting.
            if (client == null || manualDisconnect) {
                LoggerFactory.getTraceLogger().info("HuaWeiPushWorker", "channel-hw cancel reconnect.");
                return;
            }

            long curTime = SystemClock.elapsedRealtime();
            if (reconnectWindowStart == 0) {
                reconnectWindowStart = curTime;
            }

            // At most 5 reconnects within a two-minute window; a new window starts afterwards.
            long interval = curTime - reconnectWindowStart;
            // Example: suspensions at 0, 10, 20, 30 and 40 s open the window and reconnect, with
            // counts 1 to 5. One at 50 s finds the count at 5 and gives up. One at 130 s sees an
            // interval of 130000 ms, starts a new window there with a count of 1, and reconnects.
            if (interval < TimeUnit.MINUTES.toMillis(2)) {
                if (reconnectCount < 5) {
                    LoggerFactory.getTraceLogger().info("HuaWeiPushWorker", String.format(Locale.US, "channel-hw try to reconnect, interval: %s, retryCount: %s", interval, reconnectCount));
                    reconnectCount++;
                    client.connect();
                } else {
                    LoggerFactory.getTraceLogger().warn("HuaWeiPushWorker", String.format(Locale.US, "channel-hw cancel reconnect, interval: %s, retryCount: %s", interval, reconnectCount));
                }
            } else {
                LoggerFactory.getTraceLogger().info("HuaWeiPushWorker", String.format(Locale.US, "channel-hw try to reconnect, interval: %s, retryCount: %s", interval, reconnectCount));
                reconnectWindowStart = curTime;
                reconnectCount = 1;
                client.connect();
            }
        } catch (Exception e) {
            // Errors from connect are logged, and the counters stay as they were already updated.
            LoggerFactory.getTraceLogger().error("HuaWeiPushWorker", "channel-hw is unable to connect hms service!", e);
        }
    }

}
