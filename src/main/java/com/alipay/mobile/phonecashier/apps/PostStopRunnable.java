package com.alipay.mobile.phonecashier.apps;

import com.alipay.android.msp.utils.LogUtil;

/**
 * The cashier app's stop, posted to the next message loop: the app marks itself finished and
 * leaves the framework.
 */
final class PostStopRunnable implements Runnable {

    final MspPayApp app;

    PostStopRunnable(MspPayApp app) {
        this.app = app;
    }

    @Override
    public void run() {
        LogUtil.record(8, "phonecashier#MspPayApp", "PostStopRunnable.run", "finish");
        app.mIsFinishMspPayApp = true;
        if (app.getMicroApplicationContext() != null) {
            app.getMicroApplicationContext().finishApp("", MspPayApp.MSP_APP_ID, null);
        }
    }
}
