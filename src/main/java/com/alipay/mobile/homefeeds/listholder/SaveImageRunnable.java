package com.alipay.mobile.homefeeds.listholder;

import com.alipay.mobile.homefeeds.helper.LoadingCacheBitmapHelper;
import com.alipay.mobile.homefeeds.view.HomeCacheLoadingView;
import com.alipay.mobile.personalbase.log.SocialLogger;

/**
 * Saves the home list's picture for the signed-in user, which the next start shows while the list
 * loads; posted when the app is left (UserLeaveHintReceiver).
 */
public final class SaveImageRunnable implements Runnable {
    private final HomeListController controller;
    private final int saveImageCount;

    public SaveImageRunnable(HomeListController controller, int saveImageCount) {
        this.controller = controller;
        this.saveImageCount = saveImageCount;
    }

    @Override
    public void run() {
        SocialLogger.info("hf_pl", "save list image, cards " + saveImageCount);
        if (controller.activity == null) {
            return;
        }
        int width = LoadingCacheBitmapHelper.getCacheWidth(controller.activity, controller.listView, true);
        LoadingCacheBitmapHelper.saveLoadingCacheAsync(controller.activity, controller.listView, controller.userId,
                width, HomeCacheLoadingView.getCacheViewHeight(), controller.dataList);
    }
}
