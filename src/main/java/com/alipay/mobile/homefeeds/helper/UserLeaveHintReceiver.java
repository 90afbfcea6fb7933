/*
 * Handles the local leave hint broadcast: it marks a home leave when the current tab is the home
 * tab, may schedule a delayed screenshot save through the controller's SaveImageRunnable, and
 * always records a "leavehint_" change. A save is considered only when both plan type checks pass,
 * the data list has items and the refresh config exists. It then runs if the controller flag is
 * set, the interval since the last save has passed, or a forced save is requested.
 */
package com.alipay.mobile.homefeeds.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.mobile.framework.LoadingCache.LoadingCacheUtil;
import com.alipay.mobile.homefeeds.listholder.HomeListController;
import com.alipay.mobile.homefeeds.listholder.SaveImageRunnable;
import com.alipay.mobile.personalbase.log.SocialLogger;

public final class UserLeaveHintReceiver extends BroadcastReceiver
{
    final HomeFeedsExposureHelper helper;
    public UserLeaveHintReceiver(HomeFeedsExposureHelper exposureHelper){
        super();
        helper=exposureHelper;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        SocialLogger.error("hf_pl", "首页列表 切换后台 当前tab " + helper.currentTabId);
        if (helper.homePresenter != null)
        {
            if (TextUtils.equals(helper.currentTabId, "20000002"))
            {
                helper.homePresenter.markLeaveHome();
            }
            //切换后台自动保存图片
            HomeListController presenter = helper.homePresenter;
            if (LoadingCacheUtil.getSysPlanType() == 2 && LoadingCacheUtil.getPlanType() != 0 && presenter.dataList != null
                    && presenter.dataList.getSourceData() != null && !presenter.dataList.getSourceData().isEmpty())
            {
                if (presenter.refreshConfig != null)
                {
                    long saveInterval = presenter.refreshConfig.getSaveImageInterval();
                    long saveDelay = presenter.refreshConfig.getSaveImageDelay();
                    // Math.abs also treats a stored save time that is still in the future as
                    // elapsed time.
                    long timeSinceLastSave = Math.abs(System.currentTimeMillis() - presenter.lastScreenshotTime);
                    // The count is computed on every leave from the activity, the list and the
                    // configured limit, even when no save follows.
                    int saveImageCount = SaveImageHelper.calcSaveImageCount(presenter.activity, presenter.listView,
                            presenter.refreshConfig.getSaveImageLimit());
                    SocialLogger.info("hf_pl", "允许截图时间间隔 =" + saveInterval + " delay runtime=" + saveDelay
                            + " timeSinceLastSave=" + timeSinceLastSave + " mIsSaveImage:" + presenter.isSaveImage);
                    if (presenter.isSaveImage || timeSinceLastSave > saveInterval || SaveImageHelper.isForceSaveImage())
                    {
                        // The runnable is built once with the count from that time and reused, so
                        // later counts are not passed to it.
                        if (presenter.saveImageRunnable == null)
                        {
                            presenter.saveImageRunnable = new SaveImageRunnable(presenter, saveImageCount);
                        }
                        // Clearing the flag means the next leave needs the interval or a forced
                        // save.
                        presenter.isSaveImage = false;
                        presenter.mainHandler.postDelayed(presenter.saveImageRunnable, saveDelay);
                        // Set to the time the post will run, so the interval counts from then;
                        // with a delay of 1000 ms and an interval of 60000 ms, the next save needs
                        // more than 61000 ms after this one was posted.
                        presenter.lastScreenshotTime = System.currentTimeMillis() + saveDelay;
                    }
                }
                else
                {
                    SocialLogger.error("hf_pl", " mHomePubConfigHelper is null");
                }
            }
        }
        //记录首页后台切换的切换
        helper.notificationService.notifyChange("log","change","","",0,"leavehint_"+helper.currentTabId);
    }

}
