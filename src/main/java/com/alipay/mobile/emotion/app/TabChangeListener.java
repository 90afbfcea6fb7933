/*
 * When the user switches to the home tab, syncs local custom emotions and, if certain conditions
 * hold, downloads one fixed emotion package, all on a background executor.
 */
package com.alipay.mobile.emotion.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.beehive.util.NetworkUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.emotion.manager.CustomEmotionDataManager;
import com.alipay.mobile.emotion.manager.EmotionDataManager;
import com.alipay.mobile.emotion.util.EmotionPackageDownloadHelper;
import com.alipay.mobile.emotion.util.StorageHelper;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

/**
 * 首页tab切换
 * 
 */
public class TabChangeListener extends BroadcastReceiver {
    
    /** 首页tabId */
    private static final String HOME_PAGE_TAB_ID = "20000217";
    
    @Override
    public void onReceive(Context ctx, Intent intent) {
        if (intent == null) {
            return;
        }
        // The tab id arrives in the "data" extra; a missing extra gives null and nothing happens.
        String data = intent.getStringExtra("data");
        if (HOME_PAGE_TAB_ID.equals(data)) {
            // 同步本地的自定义表情
            ((TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(TaskScheduleService.class.getName()))
                    .acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() { 
                @Override
                public void run() {
                    // The sync runs first on every switch to the home tab, whatever the download
                    // checks below decide.
                    CustomEmotionDataManager.runSyncTask(false);
                    // 下载表情
                    if (StringUtils.isEmpty(StorageHelper.getString("KEY_BUILD_IN_FLAG"))) {
                        if (!EmotionDataManager.getInstence().hasEmotionPackage("1788303168490637619")) {
                            String name = NetworkUtil.getInstance().getNetworkString();
                            if ("wifi".equals(name)) {
                                EmotionPackageDownloadHelper.runRpc("1788303168490637619");
                            }
                        }
                    }
                }
            });
            
        }
    }
}
