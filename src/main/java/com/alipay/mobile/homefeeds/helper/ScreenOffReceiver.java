/*
 * Reacts to the system screen off broadcast only while the app is in the foreground: it marks a
 * home leave when the current tab is the home tab and records a "screenonoff_" change with the
 * current tab id.
 */
package com.alipay.mobile.homefeeds.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.mobile.framework.app.ui.ActivityHelper;
import com.alipay.mobile.personalbase.log.SocialLogger;

/**
 * 屏幕开关的广播
 */
public final class ScreenOffReceiver extends BroadcastReceiver
{
    final HomeFeedsExposureHelper helper;
    public ScreenOffReceiver(HomeFeedsExposureHelper exposureHelper){
        super();
        helper=exposureHelper;
    }
    /**
     * 钱包在前台时记录离开首页并通知屏幕开关事件
     */
    @Override
    public final void onReceive(Context context, Intent intent)
    {
        SocialLogger.error("hf_pl","屏幕黑 钱包是否在后台 "+ActivityHelper.isBackgroundRunning()+"当前tab"+helper.currentTabId);
        // When the app is already in the background, only the log line above is written.
        if (!ActivityHelper.isBackgroundRunning())
        {
            if (helper.homePresenter != null)
            {
                if (TextUtils.equals(helper.currentTabId, "20000002"))
                {
                    helper.homePresenter.markLeaveHome();
                }
            }
            // Recorded for any tab, and even when homePresenter is null.
            helper.notificationService.notifyChange("log", "change", "", "", 0, "screenonoff_"+helper.currentTabId);
        }
    }

}
