/*
 * Supplies the H5 container with wallet environment data and actions. It hands alipay-prefixed
 * scheme URLs to the scheme service; reports screen shape, a language fragment, device id, login
 * id, gateway URL and product version; checks and verifies outer schemes; and refreshes tool
 * stages. Each method except getSnapshotJsapiSavePath first calls PatchProxy.proxy with its own
 * signature, and when the result reports isSupported it returns that result instead of running its
 * body. The three-argument scheme overload, and the bundle overload given a null bundle, fall back
 * to the one-argument form. Each NebulaBiz or H5Utils service lookup that yields null makes its
 * method answer false or null, or do nothing.
 */
package com.alipay.mobile.nebulabiz.provider;

import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.utils.ToolUtils;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.transport.utils.ReadSettingServerUrl;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.locale.LocaleHelper;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.common.SchemeVerifyCallback;
import com.alipay.mobile.framework.service.common.SchemeVerifyResult;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;
import com.alipay.mobile.framework.service.ext.openplatform.service.OpenplatformAdapterService;
import com.alipay.mobile.nebula.provider.H5EnvProvider;
import com.alipay.mobile.nebula.provider.H5LoginProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;

/**
 * 封装钱包相关获取环境的方法
 *
 */
public class WalletEnvProvider implements H5EnvProvider {

    public static final String TAG = "H5EnvProvider";
    /**
     * Passed to the PatchProxy.proxy check at the start of each method below except
     * getSnapshotJsapiSavePath.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean goToSchemeService(String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, "goToSchemeService(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (!TextUtils.isEmpty(url) && url.startsWith("alipay")) {
            Uri uri = H5UrlHelper.parseUrl(url);
            // Every "alipaym" URL also passed the "alipay" test above, so it has to be turned away
            // inside this branch.
            if (url.startsWith("alipaym")) {
                return false;
            } else {
                NebulaBiz.goToSchemeService(uri);
                return true;
            }
        }
        return false;
    }

    /**
     * 打开scheme时，可以在bundle中携带上参数
     */
    @Override
    public boolean goToSchemeService(String url, Bundle bundle) {
        // Applies the same prefix rule as the one-argument form in a single condition. A null
        // bundle falls back to that form, so the URL is still dispatched, only without extras.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url, bundle}, this, changeQuickRedirect, false, "goToSchemeService(java.lang.String,android.os.Bundle)", new Class[]{String.class, Bundle.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (!TextUtils.isEmpty(url) && url.startsWith("alipay") && !url.startsWith("alipaym")) {
            if (bundle == null) {
                H5Log.d(TAG, "bundle == null, return");
                return goToSchemeService(url);
            } else {
                Uri uri = H5UrlHelper.parseUrl(url);
                boolean isOriginStartFromExternal = H5Utils.getBoolean(bundle, "isOriginStartFromExternal", false);
                // Only a fixed set of keys is copied into a fresh bundle, so any other extra in
                // the caller's bundle never reaches the scheme service.
                Bundle newBundle = new Bundle();
                // isOriginStartFromExternal defaults to false and url is always put even when
                // absent, while the share token and source package name below are added only when
                // non-empty.
                newBundle.putBoolean("isOriginStartFromExternal", isOriginStartFromExternal);
                newBundle.putString("url", H5Utils.getString(bundle, "url"));
                if (!TextUtils.isEmpty(H5Utils.getString(bundle, "sceneparams_sharetoken"))) {
                    newBundle.putString("sceneparams_sharetoken", H5Utils.getString(bundle, "sceneparams_sharetoken"));
                }
                if (!TextUtils.isEmpty(H5Utils.getString(bundle, "sourcePackageName"))) {
                    newBundle.putString("sourcePackageName", H5Utils.getString(bundle, "sourcePackageName"));
                }
                NebulaBiz.goToSchemeService(uri, newBundle);
                return true;
            }
        }
        return false;
    }

    /**
     * impl, the two extra parameters are ignored
     *
     * @param url scheme url
     */
    @Override
    public boolean goToSchemeService(String url, String ignoredParam, String ignoredExtra) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url, ignoredParam, ignoredExtra}, this, changeQuickRedirect, false, "goToSchemeService(java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Neither extra string is read, so the result is exactly that of goToSchemeService(url).
        return goToSchemeService(url);
    }

    @Override
    public boolean isConcaveScreen() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "isConcaveScreen()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Starts at false, so any Throwable from the context lookup or ToolUtils is logged and
        // reported as a non-concave screen.
        boolean isConcaveScreen = false;
        try {
            isConcaveScreen = ToolUtils.isConcaveScreen(H5Utils.getContext());
        } catch (Throwable throwable) {
            H5Log.e(TAG, "isConcaveScreen throwable ", throwable);
        }
        return isConcaveScreen;
    }

    /**
     * Builds a fragment that begins with a space, " Language/<description>", from LocaleHelper's
     * locale description. A null or empty description, or the literal "error", gives "
     * Language/en". For a description "xx" the result is " Language/xx". The description is read
     * again for each check rather than held in a local.
     */
    @Override
    public String getLanguage() {
        String language = null;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getLanguage()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (!TextUtils.isEmpty(LocaleHelper.getInstance().getAlipayLocaleDes())) {
            if (LocaleHelper.getInstance().getAlipayLocaleDes().equals("error")) {
                return " Language/" + "en";
            } else {
                return " Language/" + LocaleHelper.getInstance().getAlipayLocaleDes();
            }
        } else {
            H5Log.e(TAG, "failed to get language,LocaleHelper return null,set language en");
            language = " Language/" + "en";
        }
        return language;
    }

    /**
     * 钱包覆写函数
     */
    @Override
    public String getSnapshotJsapiSavePath() {
        // A fixed relative path, returned without the PatchProxy check the other methods make.
        return "/DCIM/Alipay/";
    }

    @Override
    public String getmDid() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getmDid()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return DeviceInfo.getInstance().getmDid();
    }

    /**
     * Returns null when no H5LoginProvider is registered, otherwise whatever that provider
     * reports.
     */
    @Override
    public String getLoginId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getLoginId()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String userId = null;
        H5LoginProvider h5LoginProvider = (H5LoginProvider) H5Utils.getProvider(H5LoginProvider.class.getName());
        if (h5LoginProvider != null) {
            userId = h5LoginProvider.getLoginId();
        }
        return userId;
    }

    /**
     * 钱包独占的rpc路径
     */
    @Override
    public String getRpcUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getRpcUrl()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // The gateway URL is read through ReadSettingServerUrl with the launcher's Application
        // context and logged before it is returned.
        Application application = LauncherApplicationAgent.getInstance().getApplicationContext();
        String rpcUrl = ReadSettingServerUrl.getInstance().getGWFURL(application);
        H5Log.d(TAG, "getRpcUrl " + rpcUrl);
        return rpcUrl;
    }

    @Override
    public String getProductVersion() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getProductVersion()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return AppInfo.getInstance().getmProductVersion();
    }

    /**
     * Delegates to SchemeService when it can be found; without it, no scheme is treated as needing
     * verification.
     */
    @Override
    public boolean isOuterSchemeNeedVerify(String schemeUrl) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{schemeUrl}, this, changeQuickRedirect, false, "isOuterSchemeNeedVerify(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        SchemeService schemeService = (SchemeService) NebulaBiz.findServiceByInterface(SchemeService.class.getName());
        if (schemeService != null) {
            return schemeService.isOuterSchemeNeedVerify(schemeUrl);
        }
        return false;
    }

    /**
     * Adapts the framework's SchemeVerifyCallback to the container's callback.
     * h5schemeVerifyCallback.onResult() runs only when the verify result's mVerifyResult is true.
     * On a failed check, or when SchemeService cannot be found, the container callback is never
     * invoked, so callers get no negative answer through it.
     */
    @Override
    public void verifyOuterScheme(Uri schemeUri, final H5schemeVerifyCallback h5schemeVerifyCallback, int position) {
        if (PatchProxy.proxy(new Object[]{schemeUri, h5schemeVerifyCallback, new Integer(position)}, this, changeQuickRedirect, false, "verifyOuterScheme(android.net.Uri,com.alipay.mobile.nebula.provider.H5EnvProvider$H5schemeVerifyCallback,int)", new Class[]{Uri.class, H5schemeVerifyCallback.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        SchemeVerifyCallback schemeVerifyCallback = new SchemeVerifyCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(final SchemeVerifyResult schemeVerifyResult) {
                // A proxied call and a false verify result both return here, before the container
                // callback is reached.
                if (PatchProxy.proxy(new Object[]{schemeVerifyResult}, this, changeQuickRedirect, false, "onResult(com.alipay.mobile.framework.service.common.SchemeVerifyResult)", new Class[]{SchemeVerifyResult.class}, Void.TYPE).isSupported || !schemeVerifyResult.mVerifyResult) {
                    return;
                }
                h5schemeVerifyCallback.onResult();
            }
        };
        SchemeService schemeService = (SchemeService) NebulaBiz.findServiceByInterface(SchemeService.class.getName());
        if (schemeService != null) {
            schemeService.verifyOuterScheme(schemeUri, schemeVerifyCallback, position);
        }
    }

    /**
     * Needs both AppManageService and OpenplatformAdapterService. If either is missing it returns
     * false without any request. Otherwise it passes the adapter's pre-installed parent stages to
     * getRpcForTool and returns that call's result.
     */
    @Override
    public boolean updateStagesForTool() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "updateStagesForTool()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        AppManageService appManageService = (AppManageService) NebulaBiz.findServiceByInterface(AppManageService.class.getName());
        if (appManageService == null) {
            return false;
        }
        OpenplatformAdapterService openplatformAdapterService = (OpenplatformAdapterService) NebulaBiz.findServiceByInterface(OpenplatformAdapterService.class.getName());
        if (openplatformAdapterService != null) {
            return appManageService.getRpcForTool(openplatformAdapterService.getPreInstallParentStages());
        }
        return false;
    }
}
