/*
 * Background task that asks the app management service to update the parent stages for the single
 * stage id PublicPlatform; the held activity is not used.
 */
package com.alipay.mobile.pubsvc.ui;

import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;

/**
 * 功能描述：更新父级展台数据
 */
final class StageUpdateRunnable implements Runnable {
    final PPChatActivity activity;
    private final AppManageService service1;

    StageUpdateRunnable(PPChatActivity pPChatActivity, AppManageService appManageService) {
        this.activity = pPChatActivity;
        this.service1 = appManageService;
    }

    @Override
    public final void run() {
        this.service1.updateParentStages(new String[]{"PublicPlatform"});
    }
}
