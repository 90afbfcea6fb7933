/*
 * Forwards network availability to a NetworkListener and keeps the shared static fields
 * WifiNetworkUtils.currentNetwork and lostNetwork up to date.
 */
package com.cmic.sso.sdk.util;

import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;

import com.cmic.sso.sdk.SdkLog;

final class WifiNetworkCallback extends ConnectivityManager.NetworkCallback {

    private NetworkListener listener;

    WifiNetworkCallback(NetworkListener paramNetworkListener)
    {
        listener = paramNetworkListener;
    }

    @Override
    public final void onAvailable(Network paramNetwork)
    {
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        // Only a network that differs from the recorded current one is reported, so repeated
        // onAvailable calls for the same network notify the listener once. A new network also
        // clears lostNetwork.
        if ((WifiNetworkUtils.currentNetwork == null) || (!WifiNetworkUtils.currentNetwork.equals(paramNetwork)))
        {
            WifiNetworkUtils.currentNetwork = paramNetwork;
            if (SdkLog.logger != null) {
                SdkLog.logger.debug("WifiNetworkUtils", "validate : " + paramNetwork.toString());
            }
            WifiNetworkUtils.lostNetwork = null;
            listener.onNetworkAvailable(paramNetwork);
        }

    }

    @Override
    public final void onLost(Network paramNetwork)
    {
        if (SdkLog.logger != null) {
            SdkLog.logger.debug("WifiNetworkUtils", "lost-" + paramNetwork);
        }
        // Only marks the network as lost; currentNetwork keeps its value, so a later onAvailable
        // for the same network is not reported again.
        WifiNetworkUtils.lostNetwork = paramNetwork;
    }

}
