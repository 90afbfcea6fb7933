/*
 * Decides whether an HTTP error status should send the page to a configured URL, and if so loads
 * that URL. enableRoute first tries the rules under h5_routerRule4IndustryService and, only if
 * none matches, the general rules. routerRuleWithSwitch walks a JSON array of rules, each with
 * optional url and appId patterns, a required code pattern and a required redirect. The first rule
 * whose patterns all fully match wins. Its redirect gets appId, code, origUrl and bizScenario
 * query parameters and is loaded on the main thread, while the method has already returned true.
 */
package com.alipay.mobile.nebulabiz.provider;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.log.H5Logger;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.provider.H5HttpErrorRouterProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5PatternHelper;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.webview.APWebView;

import java.util.regex.Pattern;

public class H5HttpErrorRouterProviderImpl implements H5HttpErrorRouterProvider {
    private static final String TAG = "H5HttpErrorRouterProviderImpl";

    private static final String INDUSTRY_SERVICE_KEY = "h5_routerRule4IndustryService";
    private static final String GENERAL_KEY = "h5_routerRuleGeneral";//通用规则
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Appends the four values as query parameters, which Uri.Builder encodes, and keeps any
     * parameters already present. For example, a redirect with appid 2021 and code 404 gains
     * appId=2021&code=404 plus origUrl and bizScenario. A redirect that cannot be parsed is
     * returned unchanged, without the extra parameters.
     */
    private String getRedirectUrl(String redirecturl, String appid, String resCode, String origUrl, String bizScenario) {
        final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{redirecturl, appid, resCode, origUrl, bizScenario}, this, changeQuickRedirect, false, "getRedirectUrl(java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class, String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            Uri orgUri = H5UrlHelper.parseUrl(redirecturl);
            if (orgUri == null) {
                return redirecturl;
            }

            Uri targetUri = orgUri.buildUpon()
                    .appendQueryParameter("appId", appid)
                    .appendQueryParameter("code", resCode)
                    .appendQueryParameter("origUrl", origUrl)
                    .appendQueryParameter("bizScenario", bizScenario)
                    .build();
            H5Log.d(TAG, "targetUri : " + targetUri.toString());
            return targetUri.toString();
        }
    }

    /**
     * matches() requires the whole string to match, not a substring, so code pattern "40" fails
     * for 404 while "40\d" succeeds. A null from H5PatternHelper.compile counts as no match.
     */
    private boolean ifMatch(String origin, String pattern) {
        boolean flag = false;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{origin, pattern}, this, changeQuickRedirect, false, "ifMatch(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            flag = ((Boolean) proxyResult.result).booleanValue();
        } else {
            Pattern p = H5PatternHelper.compile(pattern);
            if (p != null) {
                flag = p.matcher(origin).matches();
            }
        }
        return flag;
    }

    /**
     * Returns false when the config provider is missing or the rule array for switchName is null
     * or empty.
     */
    private boolean routerRuleWithSwitch(final APWebView apWebView, H5Page h5Page, final int statusCode,
            final String requestUrl, String switchName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{apWebView, h5Page, Integer.valueOf(statusCode), requestUrl, switchName}, this, changeQuickRedirect, false, "routerRuleWithSwitch(com.alipay.mobile.nebula.webview.APWebView,com.alipay.mobile.h5container.api.H5Page,int,java.lang.String,java.lang.String)", new Class[]{APWebView.class, H5Page.class, Integer.TYPE, String.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }

        final H5ConfigProvider configProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
        if (configProvider == null) {
            return false;
        }

        H5Log.d(TAG, "switchKey : " + switchName);
        final JSONArray configArray = configProvider.getConfigJSONArray(switchName);
        if (configArray == null || configArray.isEmpty()) {
            H5Log.d("configArray == null");
            return false;
        }

        // appid stays "0" when the page has no page data, so appId patterns are then matched
        // against "0".
        String appid = "0";
        if(h5Page.getPageData() != null){
            appid = h5Page.getPageData().getAppId();
        }

        // Read once before the loop, so the redirect carries the value current at match time, not
        // the value current when the main-thread task runs.
        String bizScenario = H5Logger.bizScenario;
        for (int i = 0, size = configArray.size(); i < size; i++) {
            JSONObject jsonObject = configArray.getJSONObject(i);
            if (jsonObject == null) {
                continue;
            }
            String url = H5Utils.getString(jsonObject, "url");
            String appidPattern = H5Utils.getString(jsonObject, "appId");
            String codePattern = H5Utils.getString(jsonObject, "code");
            String redirectUrl = H5Utils.getString(jsonObject, "redirect");

            // A rule without code or redirect is skipped; url and appId may be absent, in which
            // case any value passes that check.
            if (TextUtils.isEmpty(codePattern) || TextUtils.isEmpty(redirectUrl)) {
                H5Log.d(TAG, "invalid pattern codePattern : " + codePattern + " redirectUrl : " + redirectUrl);
                continue;
            }

            // Each check runs only while the earlier ones passed. For example, a rule
            // {code:"5\d\d", redirect:r} with no url or appId matches any request that got status
            // 503.
            boolean isValid = true;
            if (!TextUtils.isEmpty(url)) {
                isValid = ifMatch(requestUrl, url);
            }
            if (isValid && !TextUtils.isEmpty(appidPattern)) {
                isValid = ifMatch(appid, appidPattern);
            }
            if (isValid && !TextUtils.isEmpty(codePattern)) {
                isValid = ifMatch(String.valueOf(statusCode), codePattern);
            }
            if (isValid) {
                // Copied into a final local because the anonymous Runnable can only capture
                // effectively final variables, and appid is reassigned above.
                final String id = appid;
                // Loading is posted to the main thread, so true is returned before the redirect
                // starts, and the first matching rule ends the search.
                H5Utils.runOnMain(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                            apWebView.loadUrl(getRedirectUrl(redirectUrl, id, String.valueOf(statusCode), requestUrl, bizScenario));
                        }
                    }
                });
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean enableRoute(APWebView apWebView, H5Page h5Page, int statusCode, String requestUrl) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{apWebView, h5Page, Integer.valueOf(statusCode), requestUrl}, this, changeQuickRedirect, false, "enableRoute(com.alipay.mobile.nebula.webview.APWebView,com.alipay.mobile.h5container.api.H5Page,int,java.lang.String)", new Class[]{APWebView.class, H5Page.class, Integer.TYPE, String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        } else if (apWebView == null || h5Page == null || TextUtils.isEmpty(requestUrl)) {
            H5Log.d(TAG, "invalid params, return false");
            return false;
        } else if (routerRuleWithSwitch(apWebView, h5Page, statusCode, requestUrl, INDUSTRY_SERVICE_KEY)) {
            return true;
        } else {
            return routerRuleWithSwitch(apWebView, h5Page, statusCode, requestUrl, GENERAL_KEY);
        }
    }
}
