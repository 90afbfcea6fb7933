/*
 * Keeps one lazily created App entry with app id 20000081 whose launch asks LauncherAppUtils to
 * jump to that same id. getInstance builds it from the first context it receives. On every call it
 * then re-reads the name and description from the application context's resources, so the text
 * follows the current resources rather than those in use at creation. The icon is one fixed
 * drawable for every stage.
 */
package com.alipay.android.phone.home.app;

import android.content.Context;
import android.os.Bundle;

import com.alipay.android.phone.home.manager.LauncherAppUtils;
import com.alipay.android.phone.openplatform.R;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.openplatform.domain.AppEntity;

public class HomeClassifiedApp extends BaseApp {
    public static final String className = HomeClassifiedApp.class.getName();

    /**
     * Null until the first getInstance call, then kept for the life of the class.
     */
    private static HomeClassifiedApp instance = null;

    /**
     * Hides BaseApp's field of the same name; the methods of this class pass this handle, not the
     * inherited one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private HomeClassifiedApp(Context context) {
        // appInfo must be assigned before setNameDesc runs, because setNameDesc writes straight
        // into it.
        this.appInfo = new AppEntity();
        appInfo.setAppId("20000081");
        setNameDesc(context.getResources().getString(R.string.recent_more),
            context.getResources().getString(R.string.appcenter_more_desc));
        // Marks the entity as a native app and an Alipay app, which matches isAlipayApp returning
        // true.
        appInfo.setInstallerType("nativeApp");
        appInfo.setAlipayApp(true);
    }

    public static HomeClassifiedApp getInstance(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "getInstance(android.content.Context)", new Class[]{Context.class}, HomeClassifiedApp.class);
        if (proxyResult.isSupported) {
            return (HomeClassifiedApp) proxyResult.result;
        }

        // The context is used only on the first call; later calls reuse the same object whatever
        // context they pass.
        if (instance == null) {
            instance = new HomeClassifiedApp(context);
        }
        // Refreshes from the application context rather than from the caller's context, so a
        // short-lived context is never needed after creation.
        instance.setNameDesc(AlipayApplication.getInstance().getMicroApplicationContext().getApplicationContext().getResources().getString(R.string.recent_more),
            AlipayApplication.getInstance().getMicroApplicationContext().getApplicationContext().getResources().getString(R.string.appcenter_more_desc));
        return instance;
    }

    private void setNameDesc(String name, String desc) {
        // When the redirect answers, the name and description are left unchanged.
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
        // The bundle is ignored; launching always jumps to the fixed id.
        LauncherAppUtils.jumpFromAlipayTabToApp("20000081");
    }

    @Override
    public int getLocalIconId() {
        return R.drawable.app_recent_more;
    }

    @Override
    public int getLocalIconIdByStage(String stage) {
        // The stage argument is ignored.
        return R.drawable.app_recent_more;
    }
}
