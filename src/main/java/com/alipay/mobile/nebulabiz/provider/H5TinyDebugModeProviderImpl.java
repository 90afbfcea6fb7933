/*
 * Forwards tiny-app debug-mode calls to the framework AppManageService, which is looked up fresh
 * on each call. One method records a recent-app entry for debug mode. The other reads an app's
 * debug mode and version as a map. When the service cannot be found, the record is dropped without
 * error and the read returns null.
 */
package com.alipay.mobile.nebulabiz.provider;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;
import com.alipay.mobile.nebula.provider.H5TinyDebugModeProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;

import java.util.Map;

public class H5TinyDebugModeProviderImpl implements H5TinyDebugModeProvider {

    private static final String TAG = "H5TinyDebugModeProviderImpl";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void addRecentAppForDebugMode(final String appId, final String nbsn, final String nbsv, final String name, final String iconUrl, final String slogan, final String extra) {
        // When PatchProxy reports the call as supported, the patched path has run and the lookup
        // and forward are skipped.
        if (PatchProxy.proxy(new Object[]{appId, nbsn, nbsv, name, iconUrl, slogan, extra}, this, changeQuickRedirect, false, "addRecentAppForDebugMode(java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        AppManageService appManageService = (AppManageService) NebulaBiz.findServiceByInterface(AppManageService.class.getName());
        if (appManageService != null) {
            // The log line is only written once the service is found, so a missing service leaves
            // no trace of the dropped entry.
            H5Log.d(TAG, "addRecentAppForDebugMode appId : " + appId + " nbsn : " + nbsn + " nbsv : " + nbsv + " name : " + name + " iconUrl : " + iconUrl + " slogan : " + slogan + " extra : " + extra);
            appManageService.addRecentAppForDebugMode(appId, nbsn, nbsv, name, iconUrl, slogan, extra);
        }
    }

    @Override
    public Map<String, String> getAppDebugModeAndVersion(String appId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appId}, this, changeQuickRedirect, false, "getAppDebugModeAndVersion(java.lang.String)", new Class[]{String.class}, Map.class);
        if (proxyResult.isSupported) {
            return (Map) proxyResult.result;
        }
        AppManageService appManageService = (AppManageService) NebulaBiz.findServiceByInterface(AppManageService.class.getName());
        if (appManageService != null) {
            return appManageService.getAppDebugModeAndVersion(appId);
        }
        // The result is null rather than an empty map when no service is found, so callers must
        // check before reading entries.
        return null;
    }

}
