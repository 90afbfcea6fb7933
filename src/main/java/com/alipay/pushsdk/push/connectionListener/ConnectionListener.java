/*
 * Callbacks for a connection being closed or reporting a PushException error.
 */
package com.alipay.pushsdk.push.connectionListener;

import com.alipay.pushsdk.push.connection.PushException;

public interface ConnectionListener {
    public void onClosed();

	public void onError(PushException e);
}
