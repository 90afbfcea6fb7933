/*
 * Handles the local config-change broadcast by re-running the application's config-mirroring
 * methods, then notifies the app's other processes with a package-scoped broadcast. postInit
 * registers one instance through LocalBroadcastManager. When the broadcast arrives on the main
 * thread, the work moves to a serial background task.
 */
package com.alipay.mobile.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;

class ConfigChangeReceiver extends BroadcastReceiver {
    final AlipayApplication application;

    ConfigChangeReceiver(AlipayApplication application) {
        this.application = application;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null context or intent, or any action other than the config-change action, is ignored.
        if (context == null || intent == null) {
            return;
        }
        if (!"com.alipay.mobile.client.CONFIG_CHANGE".equals(intent.getAction())) {
            return;
        }

        final ConfigChangeReceiver o = this;

        // If the main-looper check throws, the flag stays false and the work runs inline on the
        // calling thread.
        Boolean isMainThread = false;
        try{
            if (Looper.getMainLooper() != null && Looper.getMainLooper().getThread() == Thread.currentThread()){
                isMainThread = true;
            }
        }catch (Throwable t){
            LoggerFactory.getTraceLogger().warn("AlipayApplication", t);
        }

        // Runs the same seventeen apply methods that postInit calls, without the ONR,
        // memory-monitor and JIT steps.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                //application level
                o.application.applyLinearAllocPatch();
                o.application.applyContextLockOptConfig();
                o.application.applyLocaleBlacklistConfig();
                o.application.applyIppBlacklistConfig();

                o.application.applyPerfJudgeConfig();
                o.application.applyForegroundServiceBlackListConfig();
                o.application.applyMultiDexOptConfig();
                o.application.applyLogHttpClientConfig();
                o.application.applyLogUploadConfig();
                o.application.applySchemeSkipAuthConfig();
                o.application.applyShortcutFlagsConfig();
                o.application.applyQuinoxLaunchConfig();
                o.application.applyToolsThreadConfig();
                o.application.applySchemeVerifyConfig();

                o.application.applyMdapCoreConfig();
                o.application.applyIbeaconCoreConfig();
                o.application.applyExpTraceConfig();


                // The rebroadcast uses a different action and is limited to this app's package.
                // Since this receiver listens only on the local manager for the first action, the
                // rebroadcast does not come back into it. A failure to send is only logged.
                try {
                    //notify other process while config is changed
                    Intent intent = new Intent();
                    intent.setAction("com.alipay.mobile.client.multi.CONFIG_CHANGE");
                    intent.setPackage(o.application.mContext.getPackageName());
                    o.application.mContext.sendBroadcast(intent);
                }catch (Throwable t){
                    LoggerFactory.getTraceLogger().error("AlipayApplication", t);
                }

            }
        };

        // on the main thread the update runs on a serial background executor
        if (isMainThread) {
            AsyncTaskExecutor.getInstance().executeSerially(runnable, "AlipayApplication.updateConfig");
        } else {
            runnable.run();
        }
    }

}
