/*
 * Tracks the device's connection type through a lazily created singleton. The constructor takes
 * the application context, registers a receiver for connectivity-change broadcasts, and resolves
 * the starting network from the active NetworkInfo. Each broadcast resolves the network again and
 * notifies the registered listeners when the type differs from the previous one. resolveNetwork
 * maps the Android type and subtype to the Network enum, and getNetworkString maps that enum to
 * the label constants.
 */
package com.lorrezo.android.component.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NetworkUtil {

    public static final String TAG = "NetworkUtil";

    public static final String NETWORK_TYPE_WIFI = "WIFI";

    public static final String NETWORK_TYPE_4G = "4G";

    public static final String NETWORK_TYPE_3G = "3G";

    public static final String NETWORK_TYPE_2G = "2G";

    public static final String NETWORK_TYPE_UNKNOWN = "UNKNOWN";

    /**
     * The trailing comments give the label each mobile value maps to in getNetworkString.
     */
    public static enum Network {
        NETWORK_WIFI,
        NETWORK_MOBILE_FAST, // 4G
        NETWORK_MOBILE_MIDDLE, // 3G
        NETWORK_MOBILE_SLOW, // 2G
        NETWORK_NO_CONNECTION,
        NETWORK_TYPE_UNKNOWN
    }

    public static interface NetworkListener {
        void onNetworkChanged(Network oldNetwork, Network newNetwork);
    }

    private Network currentNetwork;

    private Context context;

    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo localNetworkInfo = null;

            try {
                // Uses the stored application context, not the onReceive parameter. If the lookup
                // throws, info stays null and the network resolves to NETWORK_NO_CONNECTION.
                ConnectivityManager manager = (ConnectivityManager) NetworkUtil.this.context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                localNetworkInfo = manager.getActiveNetworkInfo();
            } catch (Throwable e) {
                O2OLog.getInstance().error(TAG, "exception detail", e);
            }

            Network prev = currentNetwork;
            currentNetwork = resolveNetwork(localNetworkInfo);
            // Listeners fire only on a real change. For example, NETWORK_WIFI then
            // NETWORK_MOBILE_FAST calls onNetworkChanged(NETWORK_WIFI, NETWORK_MOBILE_FAST).
            // Moving between two Wi-Fi networks notifies no one, because both resolve to
            // NETWORK_WIFI.
            if (prev != null && currentNetwork != prev && listeners != null) {
                // Iterating a synchronizedList needs a manual lock on the list, or a concurrent
                // add or remove can throw ConcurrentModificationException. Callbacks run while
                // that lock is held.
                synchronized (listeners) {
                    for (NetworkListener listener : listeners) {
                        O2OLog.getInstance().debug(TAG, "onNetworkChanged");
                        if (listener != null) {
                            listener.onNetworkChanged(prev, currentNetwork);
                        }
                    }
                }
            }
        }
    };

    private List<NetworkListener> listeners;

    private static NetworkUtil instance;

    private NetworkUtil() {
        // Wrapped so that addListener and removeListener can be called from any thread.
        listeners = Collections.synchronizedList(new ArrayList<NetworkListener>());

        if (context == null) {
            context = LauncherApplicationAgent.getInstance()
                    .getApplicationContext();
            // Registers with the application context, so updates keep arriving until
            // unregisterReceiver is called.
            registerReceiver();
            NetworkInfo localNetworkInfo = null;

            try {
                ConnectivityManager manager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                localNetworkInfo = manager.getActiveNetworkInfo();
            } catch (Throwable e) {
                O2OLog.getInstance().error(TAG, "exception detail", e);
            }

            currentNetwork = resolveNetwork(localNetworkInfo);
        }
    }

    private static Network resolveNetwork(final NetworkInfo info) {
        // If anything throws before a branch assigns the result, the catch leaves it as
        // NETWORK_TYPE_UNKNOWN.
        Network result = Network.NETWORK_TYPE_UNKNOWN;
        try {
            if (info == null) {
                result = Network.NETWORK_NO_CONNECTION;
            } else if (!info.isConnected()) {
                result = Network.NETWORK_NO_CONNECTION;
            } else {
                int type = info.getType();
                int subType = info.getSubtype();

                O2OLog.getInstance().debug(TAG, "type: " + type + " subType: " + subType);

                // LTE maps to FAST, the listed older subtypes to SLOW, and an explicit unknown
                // subtype to UNKNOWN. Any other subtype, including ones not listed such as UMTS or
                // HSPA, falls to MIDDLE.
                if (type == ConnectivityManager.TYPE_MOBILE) {
                    switch (subType) {
                        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                            result = Network.NETWORK_TYPE_UNKNOWN;
                            break;
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case TelephonyManager.NETWORK_TYPE_GPRS: {
                            result = Network.NETWORK_MOBILE_SLOW;
                            break;
                        }
                        case TelephonyManager.NETWORK_TYPE_LTE: {
                            result = Network.NETWORK_MOBILE_FAST;
                            break;
                        }
                        default:
                            result = Network.NETWORK_MOBILE_MIDDLE;
                    }
                } else if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET) {
                    result = Network.NETWORK_WIFI;
                } else {
                    result = Network.NETWORK_TYPE_UNKNOWN;
                }
            }
        }catch(Exception e){
            O2OLog.getInstance().error(TAG,e);
        }
        return result;
    }

    public final static NetworkUtil getInstance() {
        // The check and the creation both happen under the class lock, so concurrent first calls
        // construct only one instance.
        synchronized (NetworkUtil.class) {
            if (instance == null) {
                instance = new NetworkUtil();
            }
        }
        return instance;
    }

    public final void addListener(NetworkListener listener) {
        // Null listeners are ignored, and duplicates, detected with equals, are added only once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 返回当前网络 状态
     */
    public final synchronized String getNetworkString() {
        // NETWORK_NO_CONNECTION also falls to the default, so no connection and unknown both give
        // "UNKNOWN".
        if (currentNetwork == null)
            return NETWORK_TYPE_UNKNOWN;
        switch (currentNetwork) {
            case NETWORK_WIFI:
                return NETWORK_TYPE_WIFI;
            case NETWORK_MOBILE_FAST:
                return NETWORK_TYPE_4G;
            case NETWORK_MOBILE_MIDDLE:
                return NETWORK_TYPE_3G;
            case NETWORK_MOBILE_SLOW:
                return NETWORK_TYPE_2G;
            default:
                return NETWORK_TYPE_UNKNOWN;
        }
    }

    public void registerReceiver() {
        try {
            IntentFilter localIntentFilter = new IntentFilter();
            localIntentFilter
                    .addAction("android.net.conn.CONNECTIVITY_CHANGE");
            context.registerReceiver(connectivityReceiver, localIntentFilter);
        } catch (Throwable e) {
            O2OLog.getInstance().error(TAG, e);
        }
    }

    public final void removeListener(NetworkListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public void unregisterReceiver() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException;
            // catching it makes a second call only log.
            context.unregisterReceiver(connectivityReceiver);
        } catch (Throwable e) {
            O2OLog.getInstance().error(TAG, "exception detail", e);
        }
    }


}
