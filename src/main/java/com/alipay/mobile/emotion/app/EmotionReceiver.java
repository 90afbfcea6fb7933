/*
 * Handles login and logout broadcasts by rebuilding or tearing down the emotion data singletons on
 * a normal-priority background executor from the task schedule service. On login it destroys and
 * recreates the data managers and the exchange helper, registers the sync callback, clears the
 * list version caches once, and applies the favorite limit from remote config. On logout it only
 * destroys the two data managers, and any other action is ignored.
 */
package com.alipay.mobile.emotion.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.emotion.manager.CustomEmotionDataManager;
import com.alipay.mobile.emotion.manager.EmotionDataManager;
import com.alipay.mobile.emotion.manager.SyncCallbackImpl;
import com.alipay.mobile.emotion.manager.SyncServiceHelper;
import com.alipay.mobile.emotion.util.CacheHelper;
import com.alipay.mobile.emotion.util.ExchangeHelper;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;

public class EmotionReceiver extends BroadcastReceiver {
    /**
     * A single static callback instance is shared by all receiver instances and registered again
     * on each login.
     */
    private static ISyncCallback mSyncCallbackImpl = new SyncCallbackImpl();

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.alipay.security.login".equals(intent.getAction())) {
            ((TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(TaskScheduleService.class.getName()))
                    .acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {
                        @Override
                        public void run() {
                            // 初始化表情数据
                            EmotionDataManager.destroy();
                            EmotionDataManager.getInstence();
                            CustomEmotionDataManager.destroy();
                            CustomEmotionDataManager.getInstence();
                            SyncServiceHelper.getInstance().registerSyncCallback(mSyncCallbackImpl);
                            ExchangeHelper.destroy();
                            ExchangeHelper.getInstence();
                            // "score_reset" works as a one-time marker: the first login with no
                            // stored value removes both list version keys and stores "1", and
                            // later logins skip the removal.
                            String value = CacheHelper.getString("score_reset");
                            if (value == null) {
                                CacheHelper.remove("EmotionStoreListVersion");
                                CacheHelper.remove("EmotionManageListVersion");
                                CacheHelper.setString("score_reset", "1");
                            }
                            // 自定义表情上限
                            ConfigService configService = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
                            if(configService!=null){
                                // Example: "300" sets MAX_SIZE to 300, "0" or "-5" leave it
                                // unchanged, and "abc" throws, is logged, and also leaves it
                                // unchanged. An empty or missing value is skipped before parsing.
                                String maxSizeStr = configService.getConfig("EMOTION_FAVORITE_MAX_COUNT");
                                if (!TextUtils.isEmpty(maxSizeStr)) {
                                    try {
                                        int maxSize = Integer.valueOf(maxSizeStr);
                                        if (maxSize>0) {
                                            CustomEmotionDataManager.MAX_SIZE = maxSize;
                                        }
                                    } catch (Exception e) {
                                        LoggerFactory.getTraceLogger().error("emotion", e);
                                    }
                                }
                            }
                            
                        }
                                  
                    });

        } else if ("com.alipay.security.logout".equals(intent.getAction())) {
            ((TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(TaskScheduleService.class.getName()))
                    .acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {
                        @Override
                        public void run() {
                            // 清理缓存数据
                            EmotionDataManager.destroy();
                            CustomEmotionDataManager.destroy();
                        }
                    });

        }
    }
}
