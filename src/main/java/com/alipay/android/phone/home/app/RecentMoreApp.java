/*
 * Keeps one App entry with id RECENT_MORE that, when launched, opens AppRecentUsedActivity inside
 * the micro application found under id 20000001 and then logs a click through SpmLogUtil.
 * getInstance creates it once from the first context. On each call it refreshes the name and
 * description from the application-context resources, and setNameDesc writes them into appInfo.
 * App-load failures during launch are logged rather than thrown, and the icon does not change with
 * the stage.
 */
package com.alipay.android.phone.home.app;

import android.content.Context;
import android.os.Bundle;

import com.alipay.android.phone.home.appgroup.AppRecentUsedActivity;
import com.alipay.android.phone.home.util.SpmLogUtil;
import com.alipay.android.phone.openplatform.R;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.AppLoadException;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.service.ext.openplatform.domain.AppEntity;

/**
 * 最近使用更多
 */
public class RecentMoreApp extends BaseApp {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used as the log tag when the target app fails to load.
     */
    private static final String className = RecentMoreApp.class.getName();

    private static RecentMoreApp instance = null;

    private RecentMoreApp(Context context) {
        // Assigned before setNameDesc, which writes into this entity.
        this.appInfo = new AppEntity();
        appInfo.setAppId("RECENT_MORE");
        setNameDesc(context.getResources().getString(R.string.recent_more),
            context.getResources().getString(R.string.recent_more_desc));
        appInfo.setInstallerType("nativeApp");
        appInfo.setAlipayApp(true);
    }

    public static RecentMoreApp getInstance(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "getInstance(android.content.Context)", new Class[]{Context.class}, RecentMoreApp.class);
        if (proxyResult.isSupported) {
            return (RecentMoreApp) proxyResult.result;
        }

        // Only the first caller's context builds the entry; later contexts are ignored.
        if (instance == null) {
            instance = new RecentMoreApp(context);
        }
        // Re-reads both strings from the current application resources each time, so a cached
        // instance shows current text.
        instance.setNameDesc(AlipayApplication.getInstance().getMicroApplicationContext().getApplicationContext().getResources().getString(R.string.recent_more),
            AlipayApplication.getInstance().getMicroApplicationContext().getApplicationContext().getResources().getString(R.string.recent_more_desc));
        return instance;
    }

    private void setNameDesc(String name, String desc) {
        if (PatchProxy.proxy(new Object[]{name, desc}, this, changeQuickRedirect, false, "setNameDesc(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        appInfo.setName(name);
        appInfo.setDesc(desc);
    }

    @Override
    public void authAndLaunch(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "authAndLaunch(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Looked up through the application singleton, so the launch does not depend on the bundle
        // or on any caller context.
        MicroApplicationContext microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
        try {
            MicroApplication microApplication = microApplicationContext.findAppById("20000001");
            if (microApplication == null) {
                // If no app is registered under that id, the method returns here and the click log
                // below is skipped.
                return;
            }
            // Opens the activity by class name inside the found micro application.
            microApplicationContext.startActivity(microApplication, AppRecentUsedActivity.class.getName());
        } catch (AppLoadException e) {
            // Only the localized message is logged; execution then falls through, so the click is
            // still recorded.
            LoggerFactory.getTraceLogger().error(className, e.getLocalizedMessage());
        }
        // Runs after a successful start or a caught AppLoadException, but not after the null
        // return or a redirect short-circuit.
        SpmLogUtil.clickRecentMore2();
    }

    @Override
    public int getLocalIconId() {
        return R.drawable.app_recent_more;
    }

    @Override
    public int getLocalIconIdByStage(String stage) {
        // The stage argument is ignored; the result is the same drawable as getLocalIconId.
        return R.drawable.app_recent_more;
    }
}
