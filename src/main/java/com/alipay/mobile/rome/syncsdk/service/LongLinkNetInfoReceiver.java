package com.alipay.mobile.rome.syncsdk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alipay.mobile.rome.syncsdk.OnNetInfoChangedListener;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import java.util.concurrent.CopyOnWriteArrayList;

/** Receives the device's connectivity changes and tells the sync's listeners of the active network. */
public class LongLinkNetInfoReceiver extends BroadcastReceiver {

    private static final String LOGTAG = "LongLinkNetInfoReceiver";

    private final CopyOnWriteArrayList<OnNetInfoChangedListener> listeners =
            new CopyOnWriteArrayList<OnNetInfoChangedListener>();

    public void addNetInfoChangedListener(OnNetInfoChangedListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void removeAllNetInfoChangedListeners() {
        listeners.clear();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        NetworkInfo networkInfo = null;
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
        } catch (Exception e) {
            LogUtils.e(LOGTAG, "onReceive: [ Exception=" + e + " ]");
        }
        LogUtils.i(LOGTAG, "onReceive: [ network=" + networkInfo + " ]");
        for (OnNetInfoChangedListener listener : listeners) {
            listener.onNetInfoChanged(networkInfo);
        }
    }
}
