package com.alipay.mobile.nebula.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The device's network, and listeners told when it changes. */
public class H5NetworkUtil {

    public enum Network {
        NETWORK_NONE,
        NETWORK_NO_CONNECTION,
        NETWORK_WIFI,
        NETWORK_MOBILE_FAST,
        NETWORK_MOBILE_MIDDLE,
        NETWORK_MOBILE_SLOW,
        NETWORK_TYPE_UNKNOWN
    }

    public interface NetworkListener {
        void onNetworkChanged(Network from, Network to);
    }

    private static H5NetworkUtil instance;

    private final List<NetworkListener> listeners = new CopyOnWriteArrayList<>();
    private Network current = Network.NETWORK_NONE;
    private BroadcastReceiver receiver;

    /** The gateway url the client's settings name (the transport's setting). */
    public static String getGWFURL(android.content.Context context) {
        return com.alipay.mobile.common.transport.utils.ReadSettingServerUrl.getInstance().getGWFURL(context);
    }

    public static synchronized H5NetworkUtil getInstance() {
        if (instance == null) {
            instance = new H5NetworkUtil();
        }
        return instance;
    }

    /** The label pages know a network by: "wifi", "4g", "3g", "2g", "none" or "unknown". */
    public static String TransferNetworkType(Network network) {
        if (network == null) {
            return "unknown";
        }
        switch (network) {
            case NETWORK_WIFI:
                return "wifi";
            case NETWORK_MOBILE_FAST:
                return "4g";
            case NETWORK_MOBILE_MIDDLE:
                return "3g";
            case NETWORK_MOBILE_SLOW:
                return "2g";
            case NETWORK_NO_CONNECTION:
            case NETWORK_NONE:
                return "none";
            default:
                return "unknown";
        }
    }

    public synchronized Network getNetworkType() {
        Context context = H5Utils.getContext();
        if (context == null) {
            return Network.NETWORK_TYPE_UNKNOWN;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return Network.NETWORK_NO_CONNECTION;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return Network.NETWORK_WIFI;
        }
        switch (info.getSubtype()) {
            case 1: case 2: case 4: case 7: case 11:
                return Network.NETWORK_MOBILE_SLOW;
            case 13: case 18: case 20:
                return Network.NETWORK_MOBILE_FAST;
            default:
                return Network.NETWORK_MOBILE_MIDDLE;
        }
    }

    public synchronized String getNetworkString() {
        return TransferNetworkType(getNetworkType()).toUpperCase(java.util.Locale.ENGLISH);
    }

    public synchronized void addListener(NetworkListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        Context context = H5Utils.getContext();
        if (receiver == null && context != null) {
            current = getNetworkType();
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context ctx, Intent intent) {
                    Network old = current;
                    current = getNetworkType();
                    if (old != current) {
                        for (NetworkListener l : listeners) {
                            l.onNetworkChanged(old, current);
                        }
                    }
                }
            };
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public synchronized void removeListener(NetworkListener listener) {
        listeners.remove(listener);
        Context context = H5Utils.getContext();
        if (listeners.isEmpty() && receiver != null && context != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (Throwable ignore) {
                // already gone
            }
            receiver = null;
        }
    }
}
