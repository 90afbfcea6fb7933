/*
 * Receives result broadcasts for MspDispatchApp. Each non-empty extras bundle replaces the pending
 * result, and an mqpCallbackNow value of "true" sends it at once and clears it, so onDestroy does
 * not send it again.
 */
package com.alipay.mobile.phonecashier.apps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

final class MspDispatchReceiver extends BroadcastReceiver {

    final MspDispatchApp app;

    MspDispatchReceiver(MspDispatchApp app) {
        this.app = app;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        Bundle cb = intent.getExtras();

        if (cb != null) {

            app.mPayLoad.bundle = cb;

            if (cb.containsKey("mqpCallbackNow") && "true".equals(cb.getString("mqpCallbackNow"))) {

                app.returnResult();
                app.mPayLoad.bundle = null;
            }
        }
    }
}
