/*
 * Decides what happens when an H5 page tries to open a URL with a non-web scheme: block it, launch
 * it as an external app, or ask the user first. handlerOnScheme reads a JSON config from
 * H5SchemeInterceptUtil and matches the URL's scheme against regex lists in order: blacklist,
 * whitelist, then gray list. It returns true when the URL is treated as handled. A gray-listed
 * scheme needs the user's consent through a dialog. Once the user accepts, saveScheme stores a
 * per-user "Y" flag in SecurityCacheService, which hasSaveScheme reads on later calls; both use
 * the key built by getKey. startExtApp turns the URL into an intent and launches it.
 */
package com.alipay.mobile.nebulabiz.provider;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.antui.dialog.AUNoticeDialog.OnClickNegativeListener;
import com.alipay.mobile.antui.dialog.AUNoticeDialog.OnClickPositiveListener;
import com.alipay.mobile.framework.locale.LocaleHelper;
import com.alipay.mobile.framework.service.common.SecurityCacheService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.provider.H5SchemeInterceptProvider;
import com.alipay.mobile.nebula.schemeIntercept.H5SchemeInterceptUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5PatternHelper;
import com.alipay.mobile.nebula.util.H5SecurityUtil;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.R;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;

import java.net.URISyntaxException;

public class H5SchemeInterceptProviderImpl implements H5SchemeInterceptProvider {
    
    private static final String TAG = "H5SchemeInterceptProviderImpl";
    /**
     * Passed to every PatchProxy.proxy call in this class. Whenever the proxy reports isSupported,
     * its result is used in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    
    @Override
    public boolean handlerOnScheme(String url, H5Page h5Page) {
        // The same guard opens each method below. When it applies, none of the scheme checks run.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url, h5Page}, this, changeQuickRedirect, false, "handlerOnScheme(java.lang.String,com.alipay.mobile.h5container.api.H5Page)", new Class[]{String.class, H5Page.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        
        H5Log.d(TAG, "intent "+url);
        Uri uri = H5UrlHelper.parseUrl(url);
        // A URL that cannot be parsed skips everything and reaches the final return true, so it is
        // reported as handled and nothing is launched.
        if (uri != null) {
            String scheme = uri.getScheme();
            H5ConfigProvider configProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
            JSONObject urlSchemeInterceptConfig = null;
            // Only the presence of the config provider is checked; the config itself comes from
            // H5SchemeInterceptUtil. Without a provider the method returns false and leaves the
            // URL unhandled here.
            if (configProvider!= null) {
                String value = H5SchemeInterceptUtil.getCompetitiveListWarp().value;
                urlSchemeInterceptConfig = H5Utils.parseObject(value);
                // A missing or empty config skips all lists and goes straight to startExtApp.
                if (urlSchemeInterceptConfig != null && !urlSchemeInterceptConfig.isEmpty()) {
                    boolean matchesBlack = false;
                    // Each list entry is a regex matched against the scheme alone, not the full
                    // URL. The loop stops at the first match so the flag stays true.
                    JSONArray blackArray = H5Utils.parseArray(urlSchemeInterceptConfig.getString("schemeBlacklist"));
                    if (blackArray != null) {
                        for (int i = 0; i < blackArray.size(); i++) {
                            String black = blackArray.getString(i);
                            matchesBlack = H5PatternHelper.matchRegex(black, scheme);
                            if (matchesBlack) {
                                break;
                            }
                        }
                    }
                    //黑名单
                    if (matchesBlack) {
                        H5Log.d(TAG, url+" matchesBlackScheme");
                        // Returning true marks the URL as handled, so a blacklisted scheme is
                        // swallowed without launching anything.
                        return true;
                    } else {
                        //白名单
                        boolean matchesWhite = false;
                        JSONArray whiteArrray = H5Utils.parseArray(urlSchemeInterceptConfig.getString("schemeWhiteList"));
                        if (whiteArrray != null) {
                            for (int i = 0; i < whiteArrray.size(); i++) {
                                String white = whiteArrray.getString(i);
                                matchesWhite = H5PatternHelper.matchRegex(white, scheme);
                                if (matchesWhite) {
                                    break;
                                }
                            }
                        }
                        if (matchesWhite) {
                            // When resolveExtApp returns false, the URL is still reported as
                            // handled but no app is started.
                            boolean needProvoke = H5Utils.resolveExtApp(url); 
                            if (!needProvoke) {
                                return true;
                            } else {
                                return startExtApp(url, scheme);
                            }
                        } else {
                            //灰名单
                            H5GraySchemeInfo info = getGraySchemeInfo(urlSchemeInterceptConfig, scheme);
                            if (info != null) {
                                boolean needProvoke = H5Utils.resolveExtApp(url);
                                if (!needProvoke) {
                                    return true;
                                } else {
                                    // A consent saved earlier for this scheme and user skips the
                                    // dialog.
                                    if (hasSaveScheme(scheme)) {
                                        return startExtApp(url, scheme);
                                    } else {
                                        // The dialog needs an Activity. With any other context the
                                        // URL is reported as handled and nothing opens.
                                        if (h5Page.getContext().getContext() instanceof Activity) {
                                            
                                            showDialog((Activity) h5Page.getContext().getContext(), url, scheme, true, info.appName);
                                            
                                            // Returns at once while the dialog is showing; the
                                            // launch happens later, only if the user taps the
                                            // positive button.
                                            return true;
                                        } else {
                                            return true;
                                        }
                                    }
                                }
                            } else {
                                // A scheme on no list is logged together with the page URL and
                                // then blocked by returning true.
                                H5LogUtil.logNebulaTech(H5LogData.seedId("h5_schemeInterceptList").param3().add("mainUrl", h5Page.getUrl()).param4().add("intent", url));
                                return true;
                            }
                        }
                    }
                } else {
                    return startExtApp(url, scheme);
                }
            }
            return false;
        }
        return true;
    }

    /**
     * The matched gray-list key, which is the regex rather than the actual scheme, and the app
     * name shown in the dialog.
     */
    class H5GraySchemeInfo {
        public String scheme;
        public String appName;
    }
    
    private H5GraySchemeInfo getGraySchemeInfo(JSONObject schemeJson, String scheme) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{schemeJson, scheme}, this, changeQuickRedirect, false, "getGraySchemeInfo(com.alibaba.fastjson.JSONObject,java.lang.String)", new Class[]{JSONObject.class, String.class}, H5GraySchemeInfo.class);
        if (proxyResult.isSupported) {
            return (H5GraySchemeInfo) proxyResult.result;
        }
        
        // schemeGrayList is a JSON object string that maps scheme regexes to app names. For
        // example, with {"foo.*":"Foo"}, if matchRegex accepts "foo.*" for scheme "foo", the
        // result holds scheme "foo.*" and appName "Foo".
        String schemeGray = schemeJson.getString("schemeGrayList");
        JSONObject schemeObj = H5Utils.parseObject(schemeGray);
        if (schemeObj == null || schemeObj.isEmpty()) {
            return null;
        }
        
        // The first key in the object's iteration order whose regex matches wins.
        for (String key : schemeObj.keySet()) {
            try {
                // A null value throws here. The exception is caught below and the loop moves on to
                // the next key.
                String value = schemeObj.get(key).toString();
                if (H5PatternHelper.matchRegex(key, scheme)) {
                    H5GraySchemeInfo info = new H5GraySchemeInfo();
                    info.scheme = key;
                    info.appName = value;
                    return info;
                }
                
            } catch (Exception e) {
                H5Log.e(TAG, e);
            }
        }
        return null;
    }
    
    private String getKey(String scheme) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{scheme}, this, changeQuickRedirect, false, "getKey(java.lang.String)", new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        
        // Makes consent per user. A logged-in user with scheme "foo" gets "foo_" plus the MD5 of
        // the user id. Without an auth service or user info the key is just "foo", shared by
        // everyone.
        AuthService authService = (AuthService) NebulaBiz.findServiceByInterface(AuthService.class.getName());
        String result = scheme;
        if (authService != null && authService.getUserInfo() != null) {
            result = scheme + "_" + H5SecurityUtil.getMD5(authService.getUserInfo().getUserId());
        }
        
        return result;
    }
    
    private boolean hasSaveScheme(String scheme) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{scheme}, this, changeQuickRedirect, false, "hasSaveScheme(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        
        SecurityCacheService securityCacheService = (SecurityCacheService) NebulaBiz.findServiceByInterface(SecurityCacheService.class.getName());
        if (securityCacheService != null) {
            // Entries live in the TAG group, and only the exact string "Y" counts as saved
            // consent.
            String result = securityCacheService.getString(TAG, getKey(scheme));
            if (TextUtils.equals(result, "Y")) {
                H5Log.d(TAG, "hasSaveScheme "+scheme);
                return true;
            }
            return false;
        }
        
        return false;
    }
    
    private void saveScheme(final String scheme) {
        if (PatchProxy.proxy(new Object[]{scheme}, this, changeQuickRedirect, false, "saveScheme(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        
        // The write runs on the executor named "IO", not on the click thread. getKey is evaluated
        // when the task runs, so it uses the user logged in at that moment.
        H5Utils.getExecutor("IO").execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                
                SecurityCacheService securityCacheService = (SecurityCacheService) NebulaBiz.findServiceByInterface(SecurityCacheService.class.getName());
                if (securityCacheService != null) {
                    // Stores "Y" under TAG and the per-user key, which is exactly what
                    // hasSaveScheme looks for.
                    securityCacheService.set(TAG, "", getKey(scheme), "Y", System.currentTimeMillis(), Integer.MAX_VALUE, "text/plain");
                }
            }
        });
    }
    
    private boolean isHans() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "isHans()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        
        String defLocale = LocaleHelper.getInstance().getAlipayLocaleDes();
        // An empty locale description is treated the same as "zh-Hans".
        if (TextUtils.isEmpty(defLocale) || TextUtils.equals(defLocale, "zh-Hans")) {
            return true;
        } else {
            return false;
        }
    }
    
    private void showDialog(final Activity currActivity, final String url, final String scheme, final boolean saveKey, String appName) {
        if (PatchProxy.proxy(new Object[]{currActivity, url, scheme, new Byte(saveKey ? (byte) 1 : (byte) 0), appName}, this, changeQuickRedirect, false, "showDialog(android.app.Activity,java.lang.String,java.lang.String,boolean,java.lang.String)", new Class[]{Activity.class, String.class, String.class, Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        
        H5Log.d(TAG, "appName "+appName);
        String message = "";
        // The tip naming the app is used only when a name exists and the locale is simplified
        // Chinese; every other case gets the generic tip.
        if (!TextUtils.isEmpty(appName) && isHans()) {
            message = NebulaBiz.getResources().getString(R.string.h5_scheme_open_tip, appName);
        } else {
            message = NebulaBiz.getResources().getString(R.string.h5_scheme_open_dft_tip);
        }
        AUNoticeDialog dialog = new AUNoticeDialog(currActivity, null, message, NebulaBiz.getResources().getString(R.string.h5_scheme_open),
                NebulaBiz.getResources().getString(R.string.cancel), true);
        // Listeners are attached after show. The user's click only arrives later, so they are in
        // place by then.
        dialog.show();
        dialog.setPositiveListener(new OnClickPositiveListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onClick()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                
                H5Log.d(TAG, "setPositiveListener");
                // The only caller passes true, so accepting the dialog always records consent and
                // later calls skip the dialog.
                if (saveKey) {
                    saveScheme(scheme);
                }
                // The launch result is ignored here; a failure is only logged inside startExtApp.
                startExtApp(url, scheme);
            }
        });
        dialog.setNegativeListener(new OnClickNegativeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick() {
                 if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onClick()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                 
                // Cancelling stores nothing, so the same gray-listed scheme brings up the dialog
                // again next time.
                H5Log.d(TAG, "setNegativeListener");
            }
        });

    }
    
    private boolean startExtApp(String url, String scheme) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url, scheme}, this, changeQuickRedirect, false, "startExtApp(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        
        // An empty scheme or the "javascript" scheme never starts anything and returns false.
        if (!TextUtils.isEmpty(scheme)) {
             if ("javascript".equals(scheme)) {
                 return false;
             }
        } else {
            return false;
        }
        
        Intent intent;
        try {
            // With URI_INTENT_SCHEME, an "intent:" URI is decoded into its action, extras and
            // target. Any other URL becomes a view intent carrying the URL as data.
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            H5Log.w(TAG, "bad uri " + url + ": " + e.getMessage());
            return false;
        }
        // Adding BROWSABLE and clearing the component and selector means any component or selector
        // named in the URI is dropped. The intent can then only reach activities that resolve it
        // through BROWSABLE intent filters.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        // setSelector only exists from API 15, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            intent.setSelector(null);
        }
        try {
            // Any exception from the launch, such as no matching activity, is logged and the
            // method returns false.
            H5Utils.startExtActivity(intent);
            H5Log.d(TAG, "start ext app: " + scheme);
            return true;
        } catch (Exception e) {
            H5Log.e(TAG, "exception detail", e);
        }
        
        return false;
    }
}
