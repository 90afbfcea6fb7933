package com.alipay.mobile.rome.syncservice.event;

import com.alipay.mobile.rome.syncsdk.util.EnvConfigHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

/** The sync's work once the app's start is done and the main thread idles: it reads the sync's config. */
public class IdleTask implements Runnable {

    @Override
    public void run() {
        try {
            EnvConfigHelper.updateSyncConfigService();
        } catch (Throwable t) {
            LogUtils.e("IdleTask", "run: " + t);
        }
    }
}
