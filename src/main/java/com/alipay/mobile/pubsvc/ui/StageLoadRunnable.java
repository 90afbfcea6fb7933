/*
 * Fills the chat's pop menu from the cached SelectPanel stage and then schedules a refresh of the
 * parent stages. A non-empty cached app list is posted to the activity's UI handler as a
 * StageRefreshRunnable. A StageUpdateRunnable then goes to the scheduler's NORMAL executor,
 * whether or not the cache had apps.
 */
package com.alipay.mobile.pubsvc.ui;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.framework.service.ext.openplatform.app.Stage;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;

import java.util.List;

/**
 * 功能描述：异步加载展台信息
 */
final class StageLoadRunnable implements Runnable {
    final PPChatActivity activity;

    StageLoadRunnable(PPChatActivity pPChatActivity) {
        this.activity = pPChatActivity;
    }

    @Override
    public final void run() {
        Stage cachedStage = ((AppManageService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(AppManageService.class.getName())).getStageFromLocal("SelectPanel");
        // A null stage, a null list or an empty list all skip the UI refresh, so the menu keeps
        // its current items.
        if (cachedStage != null && cachedStage.getApps() != null && !cachedStage.getApps().isEmpty()) {
            List<App> asvc = cachedStage.getApps();
            this.activity.uiHandler.post(new StageRefreshRunnable(this, asvc));
        }
        PPChatActivity pPChatActivity = this.activity;
        LoggerFactory.getTraceLogger().debug("PPChatAcitivty_chatstageview", "异步拉取展台信息");
        AppManageService appService = (AppManageService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(AppManageService.class.getName());
        pPChatActivity.taskScheduler.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new StageUpdateRunnable(pPChatActivity, appService));
    }
}
