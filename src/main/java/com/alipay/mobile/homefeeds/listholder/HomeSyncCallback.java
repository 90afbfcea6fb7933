package com.alipay.mobile.homefeeds.listholder;

import android.os.Handler;
import android.os.Message;

import com.alipay.mobile.personalbase.log.SocialLogger;

/**
 * Told by the social SDK loader when the SDK is loaded: the home list then sets itself up with it
 * (once) on the UI thread. A released list sets active to false and hears nothing more.
 */
public final class HomeSyncCallback implements Handler.Callback {
    private final HomeListController controller;
    private final Handler handler;
    /** Whether the SDK has been loaded for this list. */
    public volatile boolean loaded = false;
    /** False once the list is released. */
    public volatile boolean active = true;

    HomeSyncCallback(HomeListController controller, Handler handler) {
        this.controller = controller;
        this.handler = handler;
    }

    @Override
    public boolean handleMessage(Message msg) {
        SocialLogger.info("hf_pl", "sdk callback " + (msg == null ? "" : msg.what) + " active " + active);
        if (!active || loaded) {
            return true;
        }
        loaded = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (active) {
                    controller.cancelDelayedLoad();
                    controller.onSdkLoaded();
                    controller.onSdkLoadFinished();
                }
            }
        });
        return true;
    }
}
