/*
 * Responds to the del_small_pro_action broadcast by clearing the stored update time of the app
 * named in the app_id extra. The work runs on an IO executor and reaches the app database through
 * H5AppCenterService. Any Throwable is logged rather than rethrown.
 */
package com.alipay.mobile.nebulabiz.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.h5container.service.H5AppCenterService;
import com.alipay.mobile.nebula.appcenter.H5AppDBService;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;

import java.util.concurrent.Executor;

public class H5TinyAppDeleteReceiver extends BroadcastReceiver {

    private static final String TAG = "H5TinyAppDeleteReceiver";
    /**
     * Compared case-insensitively with the intent action, so a differently cased action is also
     * accepted.
     */
    public static final String TINY_APP_DEL_ACTION = "del_small_pro_action";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false,
                "onReceive(android.content.Context,android.content.Intent)", new Class[]{Context.class, Intent.class},
                void.class).isSupported) {
            return;
        }
        // Intents without an action are dropped before the comparison.
        if (intent == null || intent.getAction() == null) return;
        if (TINY_APP_DEL_ACTION.equalsIgnoreCase(intent.getAction())) {
            // The database call is moved to the IO executor so onReceive returns without waiting
            // on it.
            Executor executor = H5Utils.getExecutor("IO");
            executor.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0],
                            void.class).isSupported) {
                        return;
                    }
                    try {
                        String appId = intent.getStringExtra("app_id");
                        H5AppDBService h5DB = null;
                        // If H5AppCenterService is not registered, h5DB stays null and nothing is
                        // cleared.
                        H5AppCenterService h5AppManageService = (H5AppCenterService) NebulaBiz.findServiceByInterface(H5AppCenterService.class.getName());
                        if (h5AppManageService != null) {
                            h5DB = h5AppManageService.getAppDBService();
                        }
                        // Both checks are required: a missing database service or an absent or
                        // empty app_id extra makes the task a no-op.
                        if (h5DB != null && !TextUtils.isEmpty(appId)) {
                            H5Log.d(TAG, " clearUpdateTime appId : " + appId);
                            h5DB.clearUpdateTime(appId);
                        }
                    } catch (Throwable e) {
                        H5Log.e(TAG, e);
                    }
                }
            });
        }
    }
}
