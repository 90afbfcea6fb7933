/*
 * Supplies host-app services to the Mist SDK through the launcher application agent. These are the
 * application context, a bundle's class loader, a shortened client version, config values from the
 * host config service, and opening URLs through a view intent. getClientVersion caches its result
 * in a field, so the package manager is queried again only until a version has been found.
 */
package com.lorrezo.android.mist.provider;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistDexOptimizer;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.Map;

public class AlipayClientInfoProvider implements Config.ClientInfoProvider {

    String clientVersion = null;


    @Override
    public boolean executeUrl(Context context, String url) {

        // Any Throwable from startActivity, such as no activity matching the URI, is logged and
        // turned into false rather than propagated.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            context.startActivity(intent);
        } catch (Throwable t) {
            KbdLog.e("error occur while executeUrl '" + url + "'.");
            return false;
        }
        return true;
    }

    @Override
    public Context getApplicationContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    @Override
    public ClassLoader getClassLoader(Env env) {

        // Looks up the class loader registered for env.bundleName in the bundle context and
        // returns it without a null check.
        ClassLoader cl = LauncherApplicationAgent.getInstance()
                .getBundleContext().findClassLoaderByBundleName(env.bundleName);
        return cl;
    }

    @Override
    public MistDexOptimizer getMistDexOptimizer() {
        return null;
    }

    @Override
    public String getClientVersion() {

        // A null or empty cache means either no earlier call or a failed one, so a failure is
        // retried on each call.
        if (!TextUtils.isEmpty(clientVersion)) {
            return clientVersion;
        }

        Application app = LauncherApplicationAgent.getInstance().getApplicationContext();
        try {
            String[] versions = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName
                    .split("\\.");

            // Keeps only the first three dot-separated parts: a versionName of "10.2.3.1234"
            // becomes "10.2.3". A name with fewer than three parts throws, is logged below, and
            // the method returns the unchanged cache.
            clientVersion = versions[0] + "." + versions[1] + "." + versions[2];

        } catch (Throwable t) {
            KbdLog.e("error occur while get client version.", t);
        }

        return clientVersion;
    }

    @Override
    public Object readConfigByKey(String key) {
        Object value = null;

        try {
            ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
            // With no config service, or on an exception, the method returns null for the key.
            if (configService != null) {
                value = configService.getConfig(key);
            }
        } catch (Exception e) {
            KbdLog.e("error occur while getConfigDexExtension.", e);
        }
        return value;
    }

    @Override
    public void openPage(Context context, String templateName, Map mistData, Object exceptionData) {

    }
}
