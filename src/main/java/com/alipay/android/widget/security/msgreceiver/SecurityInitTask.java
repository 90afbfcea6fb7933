/*
 * Hands an intent, captured when the task is built, to the security init service. The service is
 * looked up through the receiver's micro-application context when the task runs.
 */
package com.alipay.android.widget.security.msgreceiver;

import android.content.Intent;

import com.alipay.mobile.framework.service.ext.security.SecurityInitService;

final class SecurityInitTask implements Runnable {
    final Intent intent;
    final SecurityInitMsgReceiver receiver;

    SecurityInitTask(SecurityInitMsgReceiver securityInitMsgReceiver, Intent intent) {
        this.receiver = securityInitMsgReceiver;
        this.intent = intent;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SecurityInitMsgReceiver securityInitMsgReceiver = this.receiver;
        SecurityInitService securityInitService = (SecurityInitService) securityInitMsgReceiver.microContext
                .getExtServiceByInterface(SecurityInitService.class.getName());
        // When no service is registered under that interface name, the intent is dropped silently
        // and nothing is retried.
        if (securityInitService != null) {
            securityInitService.securityInit(this.intent);
        }
    }
}
