/*
 * Keeps one process-wide record of the device's connection class and tells registered listeners
 * when it changes. Building the singleton takes the application context, registers a receiver for
 * connectivity broadcasts, and reads the active network once. Each broadcast re-reads the active
 * network and maps it through resolveNetwork into a Network value. Listeners are called with the
 * old and new values only when the value actually changes. getNetworkString turns the current
 * value into one of the label constants.
 */
package com.alipay.android.phone.discovery.o2o.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class NetworkUtil {
    public static final String NETWORK_TYPE_2G = "2G";
    public static final String NETWORK_TYPE_3G = "3G";
    public static final String NETWORK_TYPE_4G = "4G";
    public static final String NETWORK_TYPE_UNKNOWN = "UNKNOWN";
    public static final String NETWORK_TYPE_WIFI = "WIFI";
    public static final String TAG = "NetworkUtil";
    private static NetworkUtil instance;
    /**
     * Runs for each connectivity broadcast. If reading the active network throws, the error is
     * logged and the null info resolves to NETWORK_NO_CONNECTION.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context receiverContext, Intent intent) {
            NetworkInfo networkInfo = null;
            try {
                NetworkInfo activeNetworkInfo = ((ConnectivityManager) NetworkUtil.this.context.getSystemService("connectivity")).getActiveNetworkInfo();
                networkInfo = activeNetworkInfo;
            } catch (Throwable throwable) {
                O2OLog.getInstance().error("NetworkUtil", "exception detail", throwable);
            }
            Network previousNetwork = NetworkUtil.this.currentNetwork;
            NetworkUtil.this.currentNetwork = resolveNetwork(networkInfo);
            // The null check skips notification when no earlier value was recorded. Enum identity
            // comparison means repeated broadcasts with the same class notify no one.
            if ((previousNetwork != null) && (NetworkUtil.this.currentNetwork != previousNetwork) && (NetworkUtil.this.listeners != null))
                synchronized (NetworkUtil.this.listeners) {
                    Iterator iterator = NetworkUtil.this.listeners.iterator();
                    while (iterator.hasNext()) {
                        NetworkUtil.NetworkListener listener = (NetworkUtil.NetworkListener) iterator.next();
                        O2OLog.getInstance().debug("NetworkUtil", "onNetworkChanged");
                        if (listener != null)
                            listener.onNetworkChanged(previousNetwork, NetworkUtil.this.currentNetwork);
                    }
                }
        }
    };
    private Context context;
    private Network currentNetwork;
    /**
     * Wrapped so addListener and removeListener can be called from any thread.
     */
    private List<NetworkListener> listeners = Collections.synchronizedList(new ArrayList());

    /**
     * On a fresh instance the context is always null, so the receiver is registered before the
     * first read of the active network.
     */
    private NetworkUtil() {
        if (this.context == null) {
            this.context = LauncherApplicationAgent.getInstance().getApplicationContext();
            registerReceiver();
        }
        NetworkInfo networkInfo = null;
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) this.context.getSystemService("connectivity")).getActiveNetworkInfo();
            networkInfo = activeNetworkInfo;
        } catch (Throwable throwable) {
            O2OLog.getInstance().error("NetworkUtil", "exception detail", throwable);
        }
        this.currentNetwork = resolveNetwork(networkInfo);
    }

    /**
     * Maps connection info to a Network value and never returns null. Not connected or null gives
     * NETWORK_NO_CONNECTION. On mobile, subtype 13 gives FAST, subtypes 1, 2, 4, 7 and 11 give
     * SLOW, and 0 gives UNKNOWN. Any other subtype, such as 3, falls to default and gives MIDDLE.
     */
    private static Network resolveNetwork(NetworkInfo networkInfo) {
        try {
            if (networkInfo == null)
                return Network.NETWORK_NO_CONNECTION;
            if (!networkInfo.isConnected())
                return Network.NETWORK_NO_CONNECTION;
            int networkType = networkInfo.getType();
            int networkSubtype = networkInfo.getSubtype();
            O2OLog.getInstance().debug("NetworkUtil", "type: " + networkType + " subType: " + networkSubtype);
            // 1 is TYPE_WIFI, 9 is TYPE_ETHERNET
            if ((networkType == 1) || (networkType == 9))
                return Network.NETWORK_WIFI;
            // 0 is TYPE_MOBILE
            if (networkType == 0)
                switch (networkSubtype) {
                    case 0:
                        return Network.NETWORK_TYPE_UNKNOWN;
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                        return Network.NETWORK_MOBILE_SLOW;
                    case 13:
                        return Network.NETWORK_MOBILE_FAST;
                    default:
                        return Network.NETWORK_MOBILE_MIDDLE;
                }
            // Connected types other than 0, 1 and 9 are treated as unknown.
            return Network.NETWORK_TYPE_UNKNOWN;
        } catch (Exception exception) {
            O2OLog.getInstance().error("NetworkUtil", exception);
            return Network.NETWORK_TYPE_UNKNOWN;
        }
    }

    /**
     * Lazily creates the instance under the class lock. The first call therefore also registers
     * the broadcast receiver.
     */
    public static final NetworkUtil getInstance() {
        synchronized (NetworkUtil.class) {
            if (instance == null)
                instance = new NetworkUtil();
        }
        return instance;
    }

    public final void addListener(NetworkListener listener) {

        // Null and already-registered listeners are ignored, so each listener is notified at most
        // once per change.
        if ((listener == null) || (this.listeners.contains(listener)))
            return;
        this.listeners.add(listener);
    }

    /**
     * A null current value, NETWORK_NO_CONNECTION and NETWORK_TYPE_UNKNOWN all yield "UNKNOWN".
     * WIFI gives "WIFI", and FAST, MIDDLE and SLOW give "4G", "3G" and "2G".
     */
    public final synchronized String getNetworkString() {
        try {
            String networkString;
            if (this.currentNetwork == null) {
                networkString = "UNKNOWN";
            } else {
                switch ((NetworkUtil.Network) this.currentNetwork) {
                    case NETWORK_WIFI:
                        return "WIFI";
                    case NETWORK_MOBILE_FAST:
                        return "4G";
                    case NETWORK_MOBILE_MIDDLE:
                        return "3G";
                    case NETWORK_MOBILE_SLOW:
                        return "2G";
                    default:
                        return "UNKNOWN";
                }
            }

            return networkString;
        } finally {
        }
    }

    /**
     * Called by the constructor. Registration failures are logged and swallowed, which leaves the
     * value fixed at its first reading.
     */
    public void registerReceiver() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            this.context.registerReceiver(this.connectivityReceiver, filter);
            return;
        } catch (Throwable throwable) {
            O2OLog.getInstance().error("NetworkUtil", throwable);
        }
    }

    public final void removeListener(NetworkListener listener) {
        if (listener == null)
            return;
        this.listeners.remove(listener);
    }

    /**
     * After this, currentNetwork stops updating and listeners are no longer called. A failure,
     * such as the receiver not being registered, is only logged.
     */
    public void unregisterReceiver() {
        try {
            this.context.unregisterReceiver(this.connectivityReceiver);
            return;
        } catch (Throwable throwable) {
            O2OLog.getInstance().error("NetworkUtil", "exception detail", throwable);
        }
    }

    /**
     * Receives the previous and new values, which always differ when it is called.
     */
    public static abstract interface NetworkListener {
        public abstract void onNetworkChanged(NetworkUtil.Network previousNetwork, NetworkUtil.Network currentNetwork);
    }

    /**
     * Connection classes produced by resolveNetwork. NETWORK_NO_CONNECTION and
     * NETWORK_TYPE_UNKNOWN share one string label.
     */
    public static enum Network {
        NETWORK_WIFI,

        NETWORK_MOBILE_FAST,

        NETWORK_MOBILE_MIDDLE,

        NETWORK_MOBILE_SLOW,

        NETWORK_NO_CONNECTION,

        NETWORK_TYPE_UNKNOWN;
    }

}
