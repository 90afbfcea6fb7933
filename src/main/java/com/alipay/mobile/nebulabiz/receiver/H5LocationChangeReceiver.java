/*
 * Refreshes the static H5Flag.isInChane flag from H5LastKnowLocationProvider.isInChina on an IO
 * executor each time the broadcast arrives; the intent's action is not checked, so any delivered
 * intent triggers it.
 */
package com.alipay.mobile.nebulabiz.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.h5container.api.H5Flag;
import com.alipay.mobile.nebula.provider.H5LastKnowLocationProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.concurrent.Executor;

public class H5LocationChangeReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false,
                "onReceive(android.content.Context,android.content.Intent)", new Class[]{Context.class, Intent.class},
                void.class).isSupported) {
            return;
        }
        // A null intent only skips the debug log of its extras; the refresh below still runs.
        if (intent != null) {
            H5Log.d("H5LocationChangeReceiver", "" + intent.getExtras());
        }
        // The provider call runs off the main thread, so onReceive returns before the flag
        // changes.
        Executor ioExecutor = H5Utils.getExecutor("IO");
        ioExecutor.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0],
                        void.class).isSupported) {
                    return;
                }
                try {
                    H5LastKnowLocationProvider locationProvider = (H5LastKnowLocationProvider) H5Utils.getProvider(H5LastKnowLocationProvider.class.getName());
                    // Without a registered provider the flag keeps whatever value it had.
                    if (locationProvider != null) {
                        H5Flag.isInChane = locationProvider.isInChina();
                    }
                } catch (Throwable e) {
                    // Any Throwable from the provider is logged and the flag is left unchanged.
                    H5Log.e("H5LocationChangeReceiver", e);
                }
            }
        });
    }

}
