/*
 * Caches, per app id, the source tag that the app management service reports, so callers can ask
 * whether an app is an inner tiny app or an Ali group app without repeating the lookup. Tags live
 * in appSourceTags, and loadingApps marks ids whose lookup has begun so that later calls do not
 * start it again unless it threw. onAppStartup runs the lookup on an IO thread. isInner2 and
 * isAliGroupApp run it on the caller's thread the first time they see an id. isInner, checkInner
 * and checkInner2 only read what is already cached.
 */
package com.alipay.mobile.tinyappservice.innerapp;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.framework.service.ext.openplatform.modle.AppSourceTag;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.concurrent.ConcurrentHashMap;

public final class InnerAppCache {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Both maps are static and shared by every thread; ConcurrentHashMap lets the IO-thread lookup
     * and readers on other threads use them at the same time.
     */
    private static final ConcurrentHashMap<String, AppSourceTag> appSourceTags = new ConcurrentHashMap<>();
    /**
     * Values are placeholders and only key presence matters. An id stays here after a lookup that
     * finds no app, so that id is not looked up again; it is removed only when the lookup throws.
     */
    private static final ConcurrentHashMap<String, Object> loadingApps = new ConcurrentHashMap<>();

    public static boolean isInner(String appId) {
        // When the patch proxy reports the call as supported, its result replaces the method body;
        // the same guard opens the other patched methods here.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{appId}, null, patchRedirect, true, "isInner(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Reads the cache only, so an id whose tag has not been stored yet counts as not inner.
        return checkInner(appId);
    }

    public static boolean checkInner(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, patchRedirect, true, "checkInner(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return appSourceTags.get(str) == AppSourceTag.InnerTinyApp;
    }

    /**
     * Like checkInner, but null while no lookup has stored a tag for this id, so that a caller can
     * tell an app not known yet from one that is not inner.
     */
    public static Boolean checkInner2(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        AppSourceTag tag = appSourceTags.get(appId);
        return tag == null ? null : tag == AppSourceTag.InnerTinyApp;
    }

    /** Like isAliGroupApp for inner tiny apps: the first call for an id looks it up. */
    public static boolean isInner2(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return false;
        }
        // The first call for an id marks it and blocks on the lookup. Later calls, or calls after
        // onAppStartup has marked the id, only read the cache, so they can return false while a
        // background lookup is still running.
        if (!loadingApps.containsKey(appId)) {
            loadingApps.put(appId, new Object());
            getAppSourceTag(appId);
        }
        return checkInner(appId);
    }

    public static boolean isAliGroupApp(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, patchRedirect, true, "isAliGroupApp(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        if (!loadingApps.containsKey(str)) {
            loadingApps.put(str, new Object());
            getAppSourceTag(str);
        }
        // A stored InnerTinyApp tag makes this false, as does an id the lookup did not find.
        return appSourceTags.get(str) == AppSourceTag.TinyAppAliGroup;
    }

    public static void onAppStartup(String appId) {
        // A lookup starts only for a non-empty id that has no stored tag and no lookup already
        // begun. Marking the id before posting the task keeps a second startup call from posting
        // another.
        if (!PatchProxy.proxy(new Object[]{appId}, null, patchRedirect, true, "onAppStartup(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported && !TextUtils.isEmpty(appId) && !appSourceTags.containsKey(appId) && !loadingApps.containsKey(appId)) {
            loadingApps.put(appId, new Object());
            H5Utils.runNotOnMain("IO", new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void run() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        InnerAppCache.prefetch(appId);
                    }
                }
            });
        }
    }

    static void prefetch(String appId) {
        getAppSourceTag(appId);
    }

    private static void getAppSourceTag(String appId) {
        if (!PatchProxy.proxy(new Object[]{appId}, null, patchRedirect, true, "getAppSourceTag(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            try {
                AppManageService appManageService = (AppManageService) H5Utils.getExtServiceByInterface(AppManageService.class.getName());
                if (appManageService != null) {
                    // getAppById runs on the calling thread: the IO thread for onAppStartup, but
                    // the caller's own thread for isInner2 and isAliGroupApp.
                    App appById = appManageService.getAppById(appId);
                    if (appById != null) {
                        // ConcurrentHashMap rejects null values, so a null tag throws here and is
                        // handled below like any other failure.
                        appSourceTags.put(appId, appById.appSourceTag());
                    }
                }
            } catch (Throwable th) {
                H5Log.e("cache inner app info error", th);
                // Dropping the mark lets the next isInner2, isAliGroupApp or onAppStartup call try
                // the lookup again.
                loadingApps.remove(appId);
            }
        }
    }
}
