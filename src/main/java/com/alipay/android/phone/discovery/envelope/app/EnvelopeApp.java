/*
 * Routes launches of the red-envelope app and manages its sync registration. onCreate stores the
 * launch bundle, points ActivityNavigator at this app and registers a new SyncProcessor; onRestart
 * swaps in the new bundle and reruns onStart. onStart picks a destination from the app id and the
 * bundle's "target" value. onDestroy clears the navigator, resets CouponConfig and unregisters the
 * processor. Because launchBundle is shared between these methods, onStart always acts on the
 * bundle from the latest onCreate or onRestart.
 */
package com.alipay.android.phone.discovery.envelope.app;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.discovery.envelope.common.SchemaRouter;
import com.alipay.android.phone.discovery.envelope.guess.GuessLoadCodeImageActivity;
import com.alipay.android.phone.discovery.envelope.ui.util.ActivityNavigator;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.redenvelope.proguard.gift.CouponConfig;
import com.alipay.mobile.redenvelope.proguard.items.RedEnvelopeLogger;
import com.alipay.mobile.redenvelope.proguard.sync.SyncProcessor;
import com.alipay.mobile.redenvelope.proguard.help.HelpPageOpener;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;

/**
 * 红包业务入口
 */
public class EnvelopeApp extends ActivityApplication {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Last bundle passed to onCreate or onRestart; onStart reads it to choose the route, and it
     * may be null.
     */
    private Bundle launchBundle;
    public SyncProcessor syncHandler;

    @Override
    public String getEntryClassName() {
        return null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // When PatchProxy reports the call as supported, the method returns before any of its own
        // steps run; the other lifecycle methods below open with the same guard.
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        launchBundle = bundle;
        //注册navigator
        ActivityNavigator.application = this;
        // The processor is kept in a field so onDestroy can unregister it and then drop the
        // reference.
        syncHandler = new SyncProcessor();
        syncHandler.registerSync();
        RedEnvelopeLogger.info("EnvelopeApp", "[onCreate] : registerSync");
    }

    @Override
    public void onDestroy(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "onDestroy(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        RedEnvelopeLogger.info("EnvelopeApp", "onDestroy... ");
        ActivityNavigator.application = null;
        CouponConfig.resetInstance();
        // Skips unregistering when no processor is held, for example when onCreate returned early
        // through the proxy guard.
        if (null != syncHandler) {
            syncHandler.unregisterSync();
            syncHandler = null;
            RedEnvelopeLogger.info("EnvelopeApp", "[onDestroy] : unregisterSync");
        }
    }

    @Override
    public void onRestart(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "onRestart(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        RedEnvelopeLogger.info("EnvelopeApp", "[onRestart]... ");
        launchBundle = bundle;
        // onRestart does no routing itself; it relies on onStart reading the bundle stored just
        // above.
        onStart();
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onStart()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        RedEnvelopeLogger.info("EnvelopeApp", "[onStart]... " + launchBundle);
        String appId = getAppId();
        String target = "";
        // A null launchBundle throws here and is caught, leaving target as "". A bundle without
        // the key yields null. Neither value matches "shareWeixin", so both fall through to
        // SchemaRouter.
        try {
            target = launchBundle.getString("target");
        } catch (Exception e) {
            RedEnvelopeLogger.error("EnvelopeApp", "onStart... getBundleExtra", e);
        }
        
        // For this app id a fixed help page opens and the bundle is ignored.
        if ("20008888".equals(appId)) {
            HelpPageOpener.openPage("https://promo.example/fd-iih3vamp/get5fu-endt599ezgh8n.html?__webview_options__=canPullDown%3DNO%26showOptionMenu%3DNO%26");
        } else {
            com.alipay.mobile.redenvelope.proguard.logging.RedEnvelopeLogger.logOuterScheme(launchBundle);
            // Example: a bundle with target "shareWeixin" opens GuessLoadCodeImageActivity with
            // the whole bundle. Any other target, or a null bundle, is passed to
            // SchemaRouter.route.
            if (launchBundle != null && TextUtils.equals(target, "shareWeixin")) {
                ActivityNavigator.startActivity(GuessLoadCodeImageActivity.class, launchBundle);
            } else {
                RedEnvelopeLogger.debug("EnvelopeApp", "target=" + target);
                SchemaRouter.route(launchBundle);
            }
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onStop()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        RedEnvelopeLogger.info("EnvelopeApp", "[onStop]... ");
    }

}
