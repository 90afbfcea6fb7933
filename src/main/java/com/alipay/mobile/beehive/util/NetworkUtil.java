package com.alipay.mobile.beehive.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The device's network (none, wifi or mobile) and its changes, told to the listeners added.
 */
public class NetworkUtil {

    /** A kind of network. */
    public enum Network {
        NETWORK_NONE, NETWORK_WIFI, NETWORK_MOBILE
    }

    /** Hears the network change. */
    public interface NetworkListener {
        void onNetworkChanged(Network oldNetwork, Network newNetwork);
    }

    private static NetworkUtil instance;
    private final List<NetworkListener> listeners = new CopyOnWriteArrayList<NetworkListener>();
    private Network current;
    private boolean registered;

    public static synchronized NetworkUtil getInstance() {
        if (instance == null) {
            instance = new NetworkUtil();
        }
        return instance;
    }

    private static Context context() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        return agent == null ? null : agent.getApplicationContext();
    }

    public Network getNetwork() {
        Context context = context();
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return Network.NETWORK_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? Network.NETWORK_WIFI : Network.NETWORK_MOBILE;
    }

    /** "WIFI", "MOBILE" or "NONE". */
    public String getNetworkString() {
        switch (getNetwork()) {
            case NETWORK_WIFI:
                return "WIFI";
            case NETWORK_MOBILE:
                return "MOBILE";
            default:
                return "NONE";
        }
    }

    public synchronized void addListener(NetworkListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        Context context = context();
        if (!registered && context != null) {
            registered = true;
            current = getNetwork();
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    Network old = current;
                    current = getNetwork();
                    if (old != current) {
                        for (NetworkListener l : listeners) {
                            l.onNetworkChanged(old, current);
                        }
                    }
                }
            }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public void removeListener(NetworkListener listener) {
        listeners.remove(listener);
    }
}
