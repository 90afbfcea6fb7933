/*
 * Abstract service that opens a media browser for a MediaBrowserModel within a MicroApplication,
 * with or without an extra Bundle; onCreate and onDestroy only log.
 */
package com.alipay.mobile.personalbase.service;

import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.MediaBrowserModel;

public abstract class MediaBrowserService extends ExternalService {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void startMediaBrowser(MicroApplication microApplication, MediaBrowserModel mediaBrowserModel);

    /**
     * The Bundle overload lets callers pass extra options; whether the two-argument form delegates
     * to it is left to the subclass.
     */
    public abstract void startMediaBrowser(MicroApplication microApplication, MediaBrowserModel mediaBrowserModel, Bundle bundle);

    /**
     * Logging is skipped when PatchProxy reports the call as handled.
     */
    @Override
    public void onCreate(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            SocialLogger.info("pb", "MediaBrowserService::onCreate");
        }
    }

    @Override
    public void onDestroy(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "onDestroy(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            SocialLogger.info("pb", "MediaBrowserService::onDestroy");
        }
    }
}
