/*
 * Routes a launch of this micro-application to a session page or to another app, based on the
 * launch bundle and this app's id. onCreate only stores the bundle, while onStart and onRestart
 * run the routing, so each start routes with the bundle most recently passed in.
 */
package com.alipay.mobile.socialwidget;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.socialwidget.ui.DiscussionSessionPage_;
import com.alipay.mobile.socialwidget.ui.PrivateMsgSessionPage_;
import com.alipay.mobile.socialwidget.ui.TaSessionPage_;

/**
 * 该类的主要作用是根据传入参数路由到相应的页面或app
 */
public class SocialRouteApp extends ActivityApplication {
    /**
     * 保存传入的参数
     */
    private Bundle savedBundle;

    @Override
    public void onCreate(Bundle bundle) {
        savedBundle = bundle;
    }

    @Override
    public void onRestart(Bundle bundle) {
        savedBundle = bundle;
        // The new bundle replaces the stored one first, so the later onStart routes with it too.
        routeToTargetApp(savedBundle);
    }

    @Override
    public void onStart() {
        routeToTargetApp(savedBundle);
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy(Bundle bundle) {

    }

    @Override
    public String getEntryClassName() {
        return null;
    }

    /**
     * <p>需要路由的app，根据参数决定路由到哪个具体的页面；</p>
     * @param bundle 传入的参数
     */
    private void routeToTargetApp(Bundle bundle) {
        // 路由私信
        if (bundle != null && TextUtils.equals(bundle.getString("actionType"), "sessionList")) {
            Intent sessionIntent = new Intent(getMicroApplicationContext().getApplicationContext(), PrivateMsgSessionPage_.class);
            // With CLEAR_TOP, if the page is already in the task, the activities above it are
            // finished instead of another copy being stacked.
            sessionIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            sessionIntent.putExtras(bundle);
            getMicroApplicationContext().startActivity(this, sessionIntent);
        } else if (TextUtils.equals(getAppId(), "20000288")) { // 启动TA列表或讨论组
            Intent sessionIntent;
            // Only actionType "taList" opens the TA page; any other value, a missing key or a null
            // bundle opens the discussion page.
            if (bundle != null && TextUtils.equals(bundle.getString("actionType"), "taList")) {
                sessionIntent = new Intent(getMicroApplicationContext().getApplicationContext(), TaSessionPage_.class);
            } else { // 路由讨论组
                sessionIntent = new Intent(getMicroApplicationContext().getApplicationContext(), DiscussionSessionPage_.class);
            }
            sessionIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // This branch does not require a bundle, so it may be null here.
            if (bundle != null) {
                sessionIntent.putExtras(bundle);
            }
            getMicroApplicationContext().startActivity(this, sessionIntent);
        } else {
            // 路由到消息列表
            LoggerFactory.getTraceLogger().debug("SocialSdk_RouteApp", "启动路由到列表");
            // A fresh bundle is built, so none of the caller's extras reach the started app.
            Bundle newBundle = new Bundle();
            newBundle.putString("actionType", "20000217");
            getMicroApplicationContext().startApp("20000252", "20000001", newBundle);
            // 关闭自己
            this.destroy(null);
        }
    }
}
