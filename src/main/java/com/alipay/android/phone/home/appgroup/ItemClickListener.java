/*
 * Handles a tap on a row of the recent-app list by launching that app through the activity's
 * LauncherAppUtils and logging the click.
 */
package com.alipay.android.phone.home.appgroup;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.alipay.android.phone.home.util.AlipayHomeConstants;
import com.alipay.android.phone.home.util.SpmLogUtil;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;

public class ItemClickListener implements AdapterView.OnItemClickListener{
    public static ChangeQuickRedirect changeQuickRedirect;
    final AppRecentUsedActivity activity;

    ItemClickListener(AppRecentUsedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.proxy(new Object[]{parent, view, position, id}, this, changeQuickRedirect, false,
                "onItemClick(android.widget.AdapterView,android.view.View,int,long)",
                new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE).isSupported) {
            return;
        }
        // position indexes recentApps directly, matching the adapter, whose getItem also reads
        // recentApps at the row index.
        App app = activity.recentApps.get(position);
        if (app != null) {
            LogCatUtil.debug("AppRecentUsedActivity", "perform Item click: " + app.getName(AlipayHomeConstants.marketStageKey));
            // new Handler() binds to the looper of the calling thread, which for a click callback
            // is the UI thread.
            activity.launcherAppUtils.launchAppCore(app, new Handler(),
                    AlipayHomeConstants.marketStageKey, "");
            // The click is logged one-based, so a tap on the first row reports "1".
            SpmLogUtil.recentListClick2(app.getAppId(), String.valueOf(position + 1));
        }
    }
}
