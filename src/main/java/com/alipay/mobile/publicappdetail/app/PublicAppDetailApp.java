/*
 * Decides where a launch bundle goes: to a public-account detail page or on to another micro app.
 * onCreate stores the bundle and looks up PublicPlatformService. onStart and onRestart then call
 * route, which checks the gotoLifeDetail flag, a remote config switch and the locally cached
 * follow record. Every path except the detail page goes through startTargetApp, which calls
 * destroy on this app before asking the context to start the target. onCreate must run before
 * route, because the follow check uses the service field it sets.
 */
package com.alipay.mobile.publicappdetail.app;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.publicplatform.common.api.PublicPlatformService;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountBaseInfo;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.app.AppLoadException;
import com.alipay.mobile.pubsvc.app.util.PubSvcUtil;
import com.alipay.mobile.pubsvc.app.util.UserIdUtil;
import com.alipay.mobile.pubsvc.ui.util.PublicRouteUtil;

public class PublicAppDetailApp extends ActivityApplication {
    public static final String TAG = "PP_PublicAppDetailApp";
    private Bundle bundle = null;
    private PublicPlatformService publicPlatformService;

    @Override
    public String getEntryClassName() {
        // Returns null as the entry class; this app does its work in route, called from onStart
        // and onRestart.
        return null;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Kept so onStart can route with the launch arguments; onRestart overwrites it with the
        // newer bundle.
        this.bundle = bundle;
        MicroApplicationContext microAppContext = getMicroApplicationContext();
        // Looked up once here and read only on the gotoLifeDetail path of route.
        publicPlatformService = (PublicPlatformService) microAppContext.findServiceByInterface(PublicPlatformService.class.getName());
    }

    @Override
    protected void onStart() {
        route(bundle);
    }

    @Override
    protected void onStop() {
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }

    @Override
    protected void onRestart(Bundle bundle) {
        this.bundle = bundle;
        route(bundle);
    }

    private void route(Bundle bundle) {
        LogCatUtil.debug(TAG, "route: start");
        
        // A null bundle ends routing with nothing started and without calling destroy.
        if (bundle != null) {
            String userId = UserIdUtil.getUserId();
            String publicId = PubSvcUtil.getPublicId(bundle);
            String gotoLifeDetail = bundle.getString("gotoLifeDetail");
            
            // Only the exact string "true" turns on the follow check; a missing key or any other
            // value goes straight to the target app.
            if (TextUtils.equals("true", gotoLifeDetail)) {
                LogCatUtil.info(TAG, "route: gotoLifeDetail=true, start to check relation");
                
                MicroApplicationContext microContext = this.getMicroApplicationContext();
                ConfigService configService = (ConfigService)microContext.findServiceByInterface(ConfigService.class.getName());
                String config = configService.getConfig("LIFE_DETAIL_ENTRY");
                // Only a config value of exactly "no" turns the check off; null or any other value
                // keeps it on, so a missing config runs the check.
                if (!TextUtils.equals(config, "no")) {
                    LogCatUtil.info(TAG, "route: gotoLifeDetail=true, config=" + config);
                    
                    FollowAccountBaseInfo localAccount = publicPlatformService.getUserFollowAccountFromLocal(userId, publicId);
                    
                    // The cached bizType goes into the bundle before the branch, so whichever
                    // destination opens next receives it; an empty value is not copied.
                    if (localAccount != null && !TextUtils.isEmpty(localAccount.bizType)) {
                        bundle.putString("publicBizType", localAccount.bizType);
                    }
                    
                    // Accounts that are not followed open the detail page instead of the target app
                    if (localAccount == null || !localAccount.isFollow()) {
                        PublicRouteUtil.openPublicDetail(this, bundle);
                    } else {
                        startTargetApp(bundle);
                    }
                } else {
                    startTargetApp(bundle);
                }
            } else {
                startTargetApp(bundle);
            }
        }
    }
    
    private void startTargetApp(Bundle bundle) {
        // destroy is called before the launch is tried, so if startApp throws AppLoadException the
        // error is only logged.
        destroy(null);
        try {
            getMicroApplicationContext().startApp("20000047", "20000042", bundle);
        } catch (AppLoadException e) {
            LogCatUtil.error(TAG, e);
        }
    }
}
