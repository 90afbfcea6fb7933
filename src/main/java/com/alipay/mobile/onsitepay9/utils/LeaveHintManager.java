package com.alipay.mobile.onsitepay9.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * Tells the on-site pay pages when the user leaves the app (the framework's user leave hint
 * broadcast), so that a pay code is not left on the screen.
 */
public final class LeaveHintManager {
    private static final String TAG = "LeaveHintManager";
    static final String ACTION_USER_LEAVE_HINT = "com.alipay.mobile.framework.USERLEAVEHINT";
    private static final LeaveHintManager INSTANCE = new LeaveHintManager();

    public interface LeaveHintListener {
        void onLeaveHint();
    }

    private LeaveHintManager() {
    }

    public static LeaveHintManager getInstance() {
        return INSTANCE;
    }

    /** Nothing to set up for a page: each registration keeps its own receiver. */
    public static void init(Context context) {
        LoggerFactory.getTraceLogger().debug(TAG, "init for " + context);
    }

    /** Registers a receiver that tells the listener of each leave hint; returns it for unregistering. */
    public BroadcastReceiver registerLeaveHint(Context context, final LeaveHintListener listener) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (listener != null && intent != null && ACTION_USER_LEAVE_HINT.equals(intent.getAction())) {
                    listener.onLeaveHint();
                }
            }
        };
        if (context != null) {
            LocalBroadcastManager.getInstance(context.getApplicationContext())
                    .registerReceiver(receiver, new IntentFilter(ACTION_USER_LEAVE_HINT));
        }
        return receiver;
    }

    public BroadcastReceiver registerReceiver(Context context, LeaveHintListener listener) {
        return registerLeaveHint(context, listener);
    }

    public BroadcastReceiver register(Context context, LeaveHintListener listener) {
        return registerLeaveHint(context, listener);
    }

    public static void unregisterLeaveHint(Context context, BroadcastReceiver receiver) {
        if (context != null && receiver != null) {
            LocalBroadcastManager.getInstance(context.getApplicationContext()).unregisterReceiver(receiver);
        }
    }

    public void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        unregisterLeaveHint(context, receiver);
    }

    public static void unregister(Context context, BroadcastReceiver receiver) {
        unregisterLeaveHint(context, receiver);
    }
}
