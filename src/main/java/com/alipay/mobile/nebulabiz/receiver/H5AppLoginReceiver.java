/*
 * Handles the login broadcast by moving its work onto an IO executor from TaskScheduleService, so
 * onReceive returns at once. The background task notifies the JS API permission provider, releases
 * the BugMe manager, sets the LDC level from the userId extra and reads the login flags. It then
 * posts H5ReceiverUtil.onLoginEvent to the main thread after LOGIN_UPDATE_DELAY_TIME milliseconds.
 * On an account switch it also resets the app database. Any Throwable in the task is logged and
 * swallowed, so a failing step skips every step after it.
 */
package com.alipay.mobile.nebulabiz.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.appcenter.H5AppDBService;
import com.alipay.mobile.nebula.provider.H5NewJSApiPermissionProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5ServiceUtils;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulaappproxy.api.H5ReceiverUtil;
import com.alipay.mobile.nebulabiz.appcenter.H5LoginConfig;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;

import java.util.concurrent.ExecutorService;

public class H5AppLoginReceiver extends BroadcastReceiver {

    public static final String TAG = "H5AppLoginReceiver";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Delay in milliseconds before the main-thread login event runs; 5000 means it fires about
     * five seconds after being posted.
     */
    private static int LOGIN_UPDATE_DELAY_TIME = 5000;

    /**
     * Looks up H5Service through NebulaBiz and releases its BugMe manager; does nothing when the
     * service is not registered.
     */
    public static void releaseBugMe() {
        // When PatchProxy reports the call as supported through changeQuickRedirect, a redirected
        // handler has run instead of this body, so the method returns at once; the same guard
        // opens every method and Runnable in these files.
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "releaseBugMe()", new Class[0],
                void.class).isSupported) {
            return;
        }
        H5Service h5Service = (H5Service) NebulaBiz.findServiceByInterface(H5Service.class.getName());
        if (h5Service != null) {
            h5Service.getBugMeManager().release();
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false,
                "onReceive(android.content.Context,android.content.Intent)", new Class[]{Context.class, Intent.class},
                void.class).isSupported) {
            return;
        }
        // Broadcasts without an action are ignored, which also keeps the case-insensitive
        // comparison below from seeing null.
        if (intent == null || intent.getAction() == null) return;
        H5Log.d(TAG, "onReceive:" + intent.getAction());
        if ("com.alipay.security.login".equalsIgnoreCase(intent.getAction())) {
            TaskScheduleService taskScheduleService = (TaskScheduleService) NebulaBiz.findServiceByInterface(TaskScheduleService.class.getName());
            ExecutorService executorService = taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.IO);
            executorService.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0],
                            void.class).isSupported) {
                        return;
                    }
                    try {
                        H5NewJSApiPermissionProvider h5NewJSApiPermissionProvider = (H5NewJSApiPermissionProvider) H5Utils.getProvider(H5NewJSApiPermissionProvider.class.getName());
                        if (h5NewJSApiPermissionProvider != null) {
                            h5NewJSApiPermissionProvider.onReceiveLogin();
                        }
                        releaseBugMe();
                        H5Utils.setLdcLevel(intent.getStringExtra("userId"));
                        // getExtras may be null, so the password flag falls back to false;
                        // getBooleanExtra below defaults to false on its own.
                        final boolean isWithPwd = intent.getExtras() != null ? intent.getExtras().getBoolean("com.alipay.security.withPwd") : false;
                        final boolean isSwitchAccount = intent.getBooleanExtra("switchaccount", false);
                        // The flags are read here on the IO thread and captured as final locals,
                        // so the delayed main-thread Runnable never reads the intent.
                        final boolean isFirstLogin = H5LoginConfig.getInstance().isFirstLoginThisVersion();
                        H5Utils.runOnMain(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()",
                                        new Class[0], void.class).isSupported) {
                                    return;
                                }
                                H5ReceiverUtil.onLoginEvent(isSwitchAccount, isFirstLogin, isWithPwd);
                            }
                        }, LOGIN_UPDATE_DELAY_TIME);
                        // The login event is already queued at this point, so the database reset
                        // below runs on the IO thread while that delay counts down.
                        if (isSwitchAccount) {
                            H5Log.d(TAG, "switchaccount ");
                            H5AppDBService dbService = H5ServiceUtils.getAppDBService();
                            if (dbService != null) {
                                long begin = System.currentTimeMillis();
                                // onSwitchAccount is called before clearAllTable, and the combined
                                // elapsed time is logged.
                                dbService.onSwitchAccount();
                                dbService.clearAllTable(null);
                                H5Log.d(TAG, "clearAllTable elapse " + (System.currentTimeMillis() - begin));
                            }
                        }
                    } catch (Throwable e) {
                        H5Log.e(TAG, e);
                    }
                }
            });
        }
    }

}
