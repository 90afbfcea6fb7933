/*
 * Callbacks told when a PushConnection becomes connected or disconnected, each receiving that
 * connection.
 */
package com.alipay.pushsdk.push.connectionListener;

import com.alipay.pushsdk.push.connection.PushConnection;

public interface ConnectListener {
	public void onConnected(PushConnection connection);
	public void onDisconnected(PushConnection connection);
}
