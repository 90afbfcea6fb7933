/*
 * Hands each received broadcast's action, together with this receiver and the context, to a
 * NotificationLoginTask running on a new thread, so onReceive returns at once.
 */
package com.alipay.mobile.base.notification.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationStarter extends BroadcastReceiver {
    
    /**
     * 登录广播action
     */
    public static final String SECURITY_LOGIN = "com.alipay.security.login";

    /**
     * 登出广播action
     */
    public static final String SECURITY_LOGOUT = "com.alipay.security.logout";
    
    @SuppressWarnings("unused")
    @Override
    public void onReceive(Context context, final Intent intent) {
        final String action = intent.getAction();
        
        // Each broadcast gets its own thread, and nothing waits for it to finish.
        new Thread(new NotificationLoginTask(this, context, action)).start();
    }
}
