/*
 * Opens a security H5 page from the launch bundle, with an optional pre-authentication step first.
 * onCreate and onRestart save the launch bundle, and onStart decides whether to authenticate
 * first. If the bundle asks for pre-auth and an AuthService exists, auth runs on an urgent
 * background executor and the page opens afterwards whether or not auth succeeded. Otherwise
 * startH5Page runs straight away. startH5Page takes URL and fromWhich out of the shared
 * launchBundle, builds an H5Bundle with a listener around a SecurityH5Plugin, and closes the app
 * when it has no H5Service or no bundle.
 */
package com.alipay.android.widget.security.app;

import android.os.Bundle;

import com.alipay.android.widget.security.ui.SecurityH5Listener;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.security.securitycenter.biz.SecurityH5Plugin;
import com.alipay.mobile.security.securitycommon.SecurityUtil;

public class SecurityWebviewApp extends ActivityApplication {

    String logTag = "SecurityWebviewApp";
    private Bundle launchBundle;

    @Override
    protected void onCreate(Bundle bundle) {
        launchBundle = bundle;
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }

    @Override
    protected void onStart() {
        // preAuth counts as set when it is either the string "YES" in any case or the boolean
        // true, so preAuth="yes" or preAuth=true both turn on pre-auth. A Bundle typed getter
        // returns its default when the stored value has another type, so a string value gives
        // false from getBoolean.
        final boolean isDirectAuth = launchBundle != null && ("YES".equalsIgnoreCase(launchBundle.getString("preAuth"))
                || launchBundle.getBoolean("preAuth", false));
        final AuthService extServiceByInterface = (AuthService) getMicroApplicationContext()
                .getExtServiceByInterface(AuthService.class.getName());

        // Pre-auth is skipped when it was not asked for or when no AuthService is registered, and
        // the page then opens on the current thread.
        if (!isDirectAuth || extServiceByInterface == null) {
            startH5Page();
            return;
        }
        final Bundle bundle = new Bundle();
        bundle.putBoolean("directAuth", true);

        TaskScheduleService scheduleService = (TaskScheduleService) AlipayApplication.getInstance()
            .getMicroApplicationContext().findServiceByInterface(
                TaskScheduleService.class.getName());
        if (scheduleService == null) {
            LoggerFactory.getTraceLogger().debug(logTag,
                "goingToWebview scheduleService is null");
            return;
        }
        scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable() {

            @Override
            public void run() {
                // Auth runs off the calling thread with directAuth=true; a failed auth is only
                // logged and does not stop the page from opening.
                if (!extServiceByInterface.auth(bundle)) {
                    LoggerFactory.getTraceLogger().warn(logTag, "启动SecurityWebview时， pre-auth(免登失败)!");
                }
                startH5Page();
            }
        });

    }

    final void startH5Page() {
        H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(H5Service.class.getName());
        if (h5Service == null) {
            LauncherApplicationAgent.getInstance().getMicroApplicationContext().finishApp(getAppId(), getAppId(), null);
            return;
        }
        if (launchBundle == null) {
            LauncherApplicationAgent.getInstance().getMicroApplicationContext().finishApp(getAppId(), getAppId(), null);
            return;
        }
        // URL and fromWhich are removed from launchBundle, so the H5Bundle params get neither key;
        // URL goes to fillH5Params and fromWhich goes to the plugin.
        String url = launchBundle.getString("URL");
        launchBundle.remove("URL");
        String fromWhich = launchBundle.getString("fromWhich");
        launchBundle.remove("fromWhich");
        SecurityUtil.fillH5Params(launchBundle, url);

        H5Bundle h5b = new H5Bundle();
        h5b.setParams(launchBundle);

        // The listener wraps the plugin, which gets this app, the fromWhich value and the flag
        // true, and both are added to the page before startPage.
        SecurityH5Plugin h5Plugin = new SecurityH5Plugin(this, fromWhich, true);
        SecurityH5Listener mH5Listener = new SecurityH5Listener(h5Plugin);
        h5b.addListener(mH5Listener);
        h5Service.startPage(this, h5b);
    }


    @Override
    protected void onStop() {
    }

    @Override
    protected void onRestart(Bundle bundle) {
        // The new bundle replaces the old one, and the whole start flow runs again, pre-auth check
        // included.
        launchBundle = bundle;
        onStart();
    }

    @Override
    public String getEntryClassName() {
        return null;
    }
}
