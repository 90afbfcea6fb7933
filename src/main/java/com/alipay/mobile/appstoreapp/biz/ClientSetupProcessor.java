package com.alipay.mobile.appstoreapp.biz;

import android.content.Intent;

import com.alipay.mobile.framework.service.ext.openplatform.util.TaskExecutor;

/**
 * Tasks ClientSetupTask and CleanStageRefreshTimeTask keep a reference to this instance.
 */
public class ClientSetupProcessor {

    /**
     * After a login broadcast: the account handling and the app sync run as an urgent task, off
     * the broadcast thread; the intent's extras choose how (see ClientSetupTask).
     */
    public void initAfterLogin(String taskName, Intent intent) {
        TaskExecutor.executeUrgent(new ClientSetupTask(this, taskName, intent));
    }

    /**
     * After a logout broadcast: the stored stage refresh times are cleared as an urgent task.
     */
    public void initAfterLogout(String taskName) {
        TaskExecutor.executeUrgent(new CleanStageRefreshTimeTask(this, taskName));
    }
}
