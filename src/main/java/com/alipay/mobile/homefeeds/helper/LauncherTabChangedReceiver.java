/*
 * Handles local tab change broadcasts: leaving the home tab marks a leave on the controller, and
 * returning to it more than three minutes after the adapter's last refresh redraws the list and
 * queues visible middle type cards. Every broadcast then updates helper.currentTabId and records a
 * "tabchange_" change with the new tab id.
 */
package com.alipay.mobile.homefeeds.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.mobile.homefeeds.adapter.CardListAdapter;
import com.alipay.mobile.homefeeds.listholder.HomeListController;
import com.alipay.mobile.personalbase.log.SocialLogger;

public final class LauncherTabChangedReceiver extends BroadcastReceiver
{
    final HomeFeedsExposureHelper helper;
    public LauncherTabChangedReceiver(HomeFeedsExposureHelper exposureHelper){
        super();

        helper=exposureHelper;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        if (intent != null)
        {
            // A null tab id counts as not the home tab.
            String tabId = intent.getStringExtra("extra");
            SocialLogger.error("hf_pl", "首页列表 切换tab tabId " + tabId + "oldTabId = " + helper.currentTabId);
            if (helper.homePresenter != null)
            {
                // Compares with the old currentTabId, so it must run before the update below; a
                // switch between two other tabs marks nothing.
                if (!TextUtils.equals(tabId, "20000002") && TextUtils.equals(helper.currentTabId, "20000002"))
                {
                    helper.homePresenter.markLeaveHome();
                }
                else if (TextUtils.equals(tabId, "20000002"))
                { // 只有用户切换到首页tab的时候才进入这个分支
                    // 距上次刷新超过3分钟，主动刷新一次列表
                    HomeListController presenter = helper.homePresenter;
                    CardListAdapter adapter = presenter.adapter;
                    // 180000 ms is three minutes, and Math.abs also treats a refresh time in the
                    // future as elapsed; a refresh 200000 ms ago triggers a redraw.
                    if (Math.abs(System.currentTimeMillis() - adapter.lastRefreshTime) > 180000L)
                    {
                        presenter.adapter.notifyDataSetChanged();
                        presenter.eventHelper.collectVisibleCardTypes();
                    }
                }
            }
            // Updated even when homePresenter is null.
            helper.currentTabId = tabId;
            //记录首页底部tab切换事件
            helper.notificationService.notifyChange("log","change","","",0,"tabchange_"+helper.currentTabId);
        }
        else
        {
            SocialLogger.error("hf_pl", "首页列表 切换tab intent 不应为 null ");
        }
    }
}
