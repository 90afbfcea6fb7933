package com.alipay.mobile.security.authcenter;

import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.alipay.mobile.security.h5.plugin.LoginH5Plugin;
import com.alipay.mobile.security.login.utils.PunishLifeCycleReceiver;
import com.alipay.mobile.user.retention.receiver.AppForegroundReceiver;

/**
 * Joins the login and security modules at start (a metainfo row of the framework's table): the
 * H5 plugin that launches a page with the login token, the punishment alert's receiver of the
 * security init broadcast, and the retention module's receiver of the app coming to the
 * foreground.
 */
public class SecurityMetaInfo {

    static final String BUNDLE_NAME = "android-phone-wallet-securitybiz";
    static final String ACTION_SECURITY_INIT = "com.alipay.security.init";
    static final String ACTION_BROUGHT_TO_FOREGROUND = "com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND";

    public SecurityMetaInfo() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        MicroApplicationContext context = agent == null ? null : agent.getMicroApplicationContext();
        if (context == null) {
            return;
        }
        H5Service h5Service = context.findServiceByInterface(H5Service.class.getName());
        if (h5Service != null) {
            h5Service.addPluginConfig(new H5PluginConfig(BUNDLE_NAME, LoginH5Plugin.class.getName(), "page",
                    "launchWithLoginToken"));
        }
        Context appContext = context.getApplicationContext();
        if (appContext != null) {
            LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(appContext);
            broadcasts.registerReceiver(new PunishLifeCycleReceiver(), new IntentFilter(ACTION_SECURITY_INIT));
            broadcasts.registerReceiver(new AppForegroundReceiver(), new IntentFilter(ACTION_BROUGHT_TO_FOREGROUND));
        }
    }
}
