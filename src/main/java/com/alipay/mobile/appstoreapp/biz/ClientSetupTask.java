/*
 * Handles the work after a login, with the intent's extras deciding two things: whether the user
 * is requested as a switched account, and whether apps are synced as a password login. On an
 * account switch, if the app-manage service also acts as an Observer, it is sent one memory-apps
 * change notification per tab-launcher stage. The user request runs before initAndSyncApps in both
 * branches, so the sync follows it.
 */
package com.alipay.mobile.appstoreapp.biz;

import android.content.Intent;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.service.ext.openplatform.MemoryAppsChangeNotify;
import com.alipay.mobile.framework.service.ext.openplatform.ServiceHelper;
import com.alipay.mobile.framework.service.ext.openplatform.util.TaskRunnable;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public final class ClientSetupTask extends TaskRunnable {
    final ClientSetupProcessor processor;
    final Intent intent;

    public ClientSetupTask(ClientSetupProcessor processor2, String taskName, Intent intent) {
        super(taskName);
        this.processor = processor2;
        this.intent = intent;
    }

    @Override
    public final void doWork() {
        // A missing extra reads as false, so an intent without it takes the plain login path.
        boolean booleanExtra = this.intent.getBooleanExtra("switchaccount", false);

        if (booleanExtra) {
            ServiceHelper.appManageService().requestUser(true);
            if (ServiceHelper.appManageService() instanceof Observer) {
                // A failure while fetching stages or in any update is logged and stops the
                // remaining notifications, but the sync below still runs.
                try {
                    List<String> tablauncherStages = ServiceHelper.openplatformAdapterService().getTablauncherStages();
                    if (!(tablauncherStages == null || tablauncherStages.isEmpty())) {
                        for (String stage : tablauncherStages) {
                            ((Observer) ServiceHelper.appManageService()).update(new Observable(), new MemoryAppsChangeNotify(stage));
                        }
                    }
                } catch (Exception e) {
                    LogCatLog.e("ClientSetupReceiver", e.getMessage());
                }
            }
        } else {
            ServiceHelper.appManageService().requestUser(false);
        }
        if (this.intent.getBooleanExtra("com.alipay.security.withPwd", false)) {
            LogCatLog.d("ClientSetupReceiver", "---normal login---");
            ServiceHelper.appManageService().initAndSyncApps(true);
            return;
        }
        LogCatLog.d("ClientSetupReceiver", "---skip login---");
        ServiceHelper.appManageService().initAndSyncApps(false);
    }
}
