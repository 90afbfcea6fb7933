/*
 * Fills in and corrects an H5 start-parameter Bundle in place before a page opens. If neither
 * showOptionMenu nor so is given, it pre-fills showOptionMenu. It turns showLoading off when
 * showTitleLoading is set. It then uses the url's isAliDomains result from H5ConfigProvider,
 * together with isH5app, to force canPullDown and showDomain on and pullRefresh off for other
 * pages. params must be non-null, since containsKey is called on it directly.
 */
package com.alipay.mobile.nebulabiz.provider;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.nebula.appcenter.util.H5AppUtil;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.provider.H5StartParamCheck;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

public class H5StartParamCheckImpl implements H5StartParamCheck{
	private static final String TAG = "H5StartParamCheckImpl";
	public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void checkParams(Bundle params) {
        // When PatchProxy reports the call as supported, the patched path has handled it and the
        // whole body is skipped.
        if (PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, "checkParams(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }

        // Pre-fills only when the caller gave neither key, so an explicit value under either name
        // is left as it is.
        if (!params.containsKey("showOptionMenu") && !params.containsKey("so")) {
            String appId = H5Utils.getString(params, "appId");
            H5Log.d(TAG, "appId:" + appId);
            // An empty or missing appId falls back to a fixed default id, which then goes through
            // the same checks below.
            if (TextUtils.isEmpty(appId)) {
                appId = "20000067";
            }

            boolean showOptionMenu = false;
            // The menu is shown for H5 container app ids and two fixed ids; every other id gets
            // false written explicitly.
            if (H5AppUtil.isH5ContainerAppId(appId) || "20000101".equals(appId) || "20000042".equals(appId)) {
                showOptionMenu = true;
            }
            H5Log.d(TAG, "pre-fill set showOptionMenu as " + showOptionMenu);
            params.putBoolean("showOptionMenu", showOptionMenu);
        }

        if (H5Utils.getBoolean(params, "showTitleLoading", false)) {
            H5Log.d(TAG, "set showLoading false on showTitleLoading");
            params.putBoolean("showLoading", false);
        }

        String url = H5Utils.getString(params, "url");
        boolean isAliDomains = false;
        // With no config provider registered, isAliDomains stays false, so every rule below treats
        // the url as outside those domains.
        H5ConfigProvider configProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
        if (configProvider != null) {
            isAliDomains = configProvider.isAliDomains(url);
        }

        boolean canPullDown = H5Utils.getBoolean(params, "canPullDown", false);
        boolean isH5app = H5Utils.getBoolean(params, "isH5app", false);
        if (!canPullDown && !isAliDomains && !isH5app) {
            H5Log.w(TAG, "force to set canPullDown to true");
            params.putBoolean("canPullDown", true);
        }

        // The default here is true, so only an explicit false is overridden, and only for urls
        // outside isAliDomains; isH5app plays no part in this rule.
        if (!H5Utils.getBoolean(params, "showDomain", true)) {
            if (!isAliDomains) {
                H5Log.w(TAG, "force to set showDomain to true");
                params.putBoolean("showDomain", true);
            }
        }

        // A false or missing pullRefresh is left alone; true is cleared unless the url is in
        // isAliDomains or the page is flagged isH5app.
        if (H5Utils.getBoolean(params, "pullRefresh", false)) {
            if (!isAliDomains && ! isH5app) {
                H5Log.d(TAG, "force to set pullRefresh to false");
                params.putBoolean("pullRefresh", false);
            }
        }
    }
}
