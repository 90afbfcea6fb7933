package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.observer;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.android.phone.mobilesdk.apm.util.HandlerFactory;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable.UserLeaveHintRunnable;

/**
 * Watches the process's local broadcasts: the framework's user-leave-hint ends the open links as
 * going to the background does (see ClientEventObserver).
 */
public class LocalBroadcastObserver extends LocalBroadcastManager.Pointcut {
    private final Runnable leaveHintRunnable = new UserLeaveHintRunnable();

    @Override
    public void onAfter(Intent intent) {
        if (intent != null && "com.alipay.mobile.framework.USERLEAVEHINT".equals(intent.getAction())) {
            HandlerFactory.getInstance().handler.removeCallbacks(leaveHintRunnable);
            HandlerFactory.getInstance().handler.post(leaveHintRunnable);
        }
    }
}
