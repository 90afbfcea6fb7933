/*
 * Abstract service that maps a char to an array of strings, with explicit calls to load and
 * release the library behind it; its lifecycle hooks only log.
 */
package com.alipay.mobile.personalbase.service;

import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.personalbase.log.SocialLogger;

public abstract class PinyinSearchService extends ExternalService {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract String[] getPinyinStringArray(char c);

    /**
     * Loading and releasing are separate abstract calls that return nothing, so an implementation
     * reports no failure through them.
     */
    public abstract void loadPinyinLib();

    public abstract void releasePinyinLib();

    @Override
    public void onCreate(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            SocialLogger.info("pb", "PinyinSearchService onCreate");
        }
    }

    @Override
    public void onDestroy(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "onDestroy(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            SocialLogger.info("pb", "PinyinSearchService onDestroy");
        }
    }
}
