/*
 * Callbacks reporting an integer end result and when proxy data is ready to connect.
 */
package com.calnelio.tsm.agentlibrary.notification;

import com.calnelio.tsm.agentlibrary.connection.ProxyData;

public abstract interface Notification {

    void notifyEnd(int result);

    void notifyReadyToConnect(ProxyData proxyData);
}
