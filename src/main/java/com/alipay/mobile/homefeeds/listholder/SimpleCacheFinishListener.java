package com.alipay.mobile.homefeeds.listholder;

import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.homefeeds.view.HomeCacheLoadingView;
import com.alipay.mobile.personalbase.log.SocialLogger;

/**
 * The picture plan's stand-in picture is up (or timed out): now the real list is set up behind it.
 */
final class SimpleCacheFinishListener implements HomeCacheLoadingView.CacheFinishListener {
    private final HomeListController controller;
    private final AULinearLayout headerContainer;

    SimpleCacheFinishListener(HomeListController controller, AULinearLayout headerContainer) {
        this.controller = controller;
        this.headerContainer = headerContainer;
    }

    @Override
    public void onCacheFinish(String logMsg) {
        SocialLogger.info("hf_pl", "cache picture finished: " + logMsg);
        controller.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                controller.initListView(headerContainer);
            }
        });
    }
}
