package com.alipay.mobile.common.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * A connectivity receiver that tells its subclass (onReceivee) only of real changes: the sticky
 * broadcast delivered on registering and repeats of an unchanged network state (the same type,
 * connected or not) are dropped. register and unregister tie it to the context it was made with.
 */
public abstract class RigorousNetworkConnReceiver extends BroadcastReceiver {

    private static final String TAG = "RigorousNetworkConnReceiver";

    private final Context mContext;
    private boolean mRegistered;
    private String mLastState;

    public RigorousNetworkConnReceiver(Context context) {
        mContext = context;
    }

    public abstract void onReceivee(Context context, Intent intent);

    public synchronized void register() {
        if (mRegistered) {
            return;
        }
        mLastState = currentState(mContext);
        mContext.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        mRegistered = true;
    }

    public synchronized void unregister() {
        if (!mRegistered) {
            return;
        }
        mRegistered = false;
        try {
            mContext.unregisterReceiver(this);
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().warn(TAG, t);
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (isInitialStickyBroadcast()) {
            return;
        }
        String state = currentState(context);
        synchronized (this) {
            if (state.equals(mLastState)) {
                return;
            }
            mLastState = state;
        }
        onReceivee(context, intent);
    }

    private static String currentState(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "none";
            }
            return info.getType() + ":" + info.getSubtype();
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().warn(TAG, t);
            return "unknown";
        }
    }
}
