package com.alipay.android.phone.businesscommon.advertisement.trigger;

import com.alipay.android.phone.businesscommon.advertisement.sync.AdSyncCallbackImpl;
import com.alipay.android.phone.businesscommon.advertisement.sync.SyncConfig;
import com.alipay.android.phone.businesscommon.advertisement.util.LogUtil2;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.Map;

/**
 * Registers the ad module with the sync channel: picks the sync biz names of this app's package
 * (SyncConfig) and registers each with the ad sync callback.
 */
public final class AdvertisementPipeTask implements Runnable {

    @Override
    public final void run() {
        try {
            SyncConfig config = SyncConfig.getInstance();
            String packageName = LauncherApplicationAgent.getInstance().getApplicationContext().getPackageName();
            Map<String, String> bizNames = config.appConfigs.get(packageName);
            if (bizNames == null) {
                bizNames = config.appConfigs.get("com.eg.android.AlipayGphone");
            }
            SyncConfig.userBiz = bizNames.get(SyncConfig.userKey);
            SyncConfig.globalBiz = bizNames.get(SyncConfig.globalKey);
            SyncConfig.globalImmdBiz = bizNames.get(SyncConfig.globalImmdKey);
            AdSyncCallbackImpl callback = new AdSyncCallbackImpl();
            for (String biz : new String[]{SyncConfig.userBiz, SyncConfig.globalBiz, SyncConfig.globalImmdBiz}) {
                if (biz != null) {
                    config.syncApi.registerBiz(biz);
                    config.syncApi.registerBizCallback(biz, callback);
                    LogUtil2.logMessage("register sync biz " + biz);
                }
            }
        } catch (Exception e) {
            LogUtil2.logError("AdvertisementPipeTask", e);
        }
    }
}
