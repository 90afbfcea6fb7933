/*
 * Task body that asks the app-manage service to clear its stored stage refresh times, skipping the
 * call when that service is not available.
 */
package com.alipay.mobile.appstoreapp.biz;

import com.alipay.mobile.framework.service.ext.openplatform.ServiceHelper;
import com.alipay.mobile.framework.service.ext.openplatform.util.TaskRunnable;

public final class CleanStageRefreshTimeTask extends TaskRunnable {
    final ClientSetupProcessor processor;

    public CleanStageRefreshTimeTask(ClientSetupProcessor processor, String taskName) {
        super(taskName);
        this.processor = processor;
    }

    @Override
    public final void doWork() {
        // A null service means no work is done and no error is raised.
        if (ServiceHelper.appManageService() != null) {
            ServiceHelper.appManageService().cleanStageRefreshTime();
        }
    }
}
