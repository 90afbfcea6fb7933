/*
 * Performs one-time startup wiring for the H5 client. It registers six sync handlers with the
 * long-link sync channel, then two in-process broadcast receivers. Last, it schedules
 * H5PayUtil.init to run ten seconds later on the shared scheduled executor. All steps share one
 * try, so an exception in any step skips every step after it and is only logged.
 */
package com.alipay.mobile.nebulabiz.serviceworker;

import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.appsync.H5AppCreditGlobal;
import com.alipay.mobile.nebulabiz.appsync.H5NebulaGlobal;
import com.alipay.mobile.nebulabiz.appsync.H5NebulaUsers;
import com.alipay.mobile.nebulabiz.dev.H5BugMeSyncCallback;
import com.alipay.mobile.nebulabiz.dev.H5VolansSyncCallback;
import com.alipay.mobile.nebulabiz.receiver.H5LocationChangeReceiver;
import com.alipay.mobile.nebulabiz.receiver.H5TinyAppDeleteReceiver;
import com.alipay.mobile.nebulabiz.utils.H5PayUtil;

import java.util.concurrent.TimeUnit;

public class H5ClientStartedSyncPipeline implements Runnable {
    private static final String TAG = "H5ClientStartedSyncPipeline";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Listens on the app-local LocalBroadcastManager, so only broadcasts sent through that manager
     * reach the receiver. Each call registers a fresh receiver instance, so calling it twice would
     * deliver each broadcast twice.
     */
    private void initLocationReceiver() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initLocationReceiver()", new Class[0], Void.TYPE).isSupported) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.eg.android.alipay.mobile.common.lbs.countrychanged");
            LocalBroadcastManager.getInstance(LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext()).registerReceiver(new H5LocationChangeReceiver(), intentFilter);
        }
    }

    /**
     * Same pattern as the location receiver, for the tiny-app delete action; each call adds
     * another receiver instance.
     */
    private void initTinyAppDeleteReceiver() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initTinyAppDeleteReceiver()", new Class[0], Void.TYPE).isSupported) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("del_small_pro_action");
            LocalBroadcastManager.getInstance(LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext()).registerReceiver(new H5TinyAppDeleteReceiver(), intentFilter);
        }
    }

    @Override // java.lang.Runnable
    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            try {
                // The sync registrations run in this fixed order; if one throws, the later
                // registrations and both receivers are skipped.
                H5ServiceWorkerUsers.getInstance().registerSync();
                H5BugMeSyncCallback.getInstance().registerSync();
                H5NebulaGlobal.getInstance().registerSync();
                H5NebulaUsers.getInstance().registerSync();
                H5AppCreditGlobal.getInstance().registerSync();
                H5VolansSyncCallback.getInstance().registerSync();
                initLocationReceiver();
                initTinyAppDeleteReceiver();
                // If the scheduling service cannot be found, payment init is skipped entirely
                // rather than run at once.
                TaskScheduleService taskScheduleService = (TaskScheduleService) H5Utils.findServiceByInterface(TaskScheduleService.class.getName());
                if (taskScheduleService != null) {
                    taskScheduleService.acquireScheduledExecutor().schedule(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override // java.lang.Runnable
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                H5PayUtil.init();
                            }
                        }
                    }, 10, TimeUnit.SECONDS);
                }
            } catch (Exception e) {
                H5Log.e(TAG, "init exception", e);
            }
        }
    }
}
