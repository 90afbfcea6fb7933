/*
 * Intercepts network and page-load bridge events from tiny-app pages and blocks plain "http" or
 * "ws" URLs for apps that may not use them. The check needs a tiny-app page with a non-empty url
 * and host app id. Request-style actions with an http URL and connectSocket with a ws URL get
 * error 20. h5PageShouldLoadUrl in a web-view-tagged page with an http URL is redirected to an
 * error page that carries the encoded URL. An app is blocked when the mix-action service exists
 * and denies its TLS whitelist, or when TinyAppNetSecurityUtils forces SSL for it. Every other
 * case, including exceptions, falls through to the superclass.
 */
package com.alipay.mobile.tinyappservice.h5plugin;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.tinyappcommon.api.TinyAppMixActionService;
import com.alipay.mobile.tinyappcommon.api.TinyAppService;
import com.alipay.mobile.tinyappcommon.utils.TinyAppParamUtils;
import com.alipay.mobile.tinyappcommon.utils.net.TinyAppNetSecurityUtils;

public class TinyTlsWhiteListPlugin extends H5SimplePlugin {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "TinyTlsWhiteListPlugin";

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext bridgeContext) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event, bridgeContext}, this, changeQuickRedirect, false, "interceptEvent(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{H5Event.class, H5BridgeContext.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        try {
            if (event != null) {
                JSONObject eventParams = event.getParam();
                H5Page h5Page = event.getH5page();
                boolean isTinyApp = false;
                if (h5Page != null) {
                    Bundle params = h5Page.getParams();
                    // The flag defaults to false, so a page with no params or no isTinyApp entry
                    // goes straight to the superclass unchecked.
                    isTinyApp = H5Utils.getBoolean(params, "isTinyApp", false);
                }
                if (!isTinyApp) {
                    return super.interceptEvent(event, bridgeContext);
                }
                String requestUrl = H5Utils.getString(eventParams, "url");
                String appId = TinyAppParamUtils.getHostAppId(event);
                // Without both a request url and a host app id there is nothing to check, and the
                // event falls through to the superclass.
                if (!TextUtils.isEmpty(requestUrl) && !TextUtils.isEmpty(appId)) {
                    Uri requestUri = H5UrlHelper.parseUrl(requestUrl);
                    String newUrl = null;
                    if(requestUri != null) {
                        String scheme = requestUri.getScheme();
                        // downloadFile, uploadFile, httpRequest and request share one rule; an
                        // unparseable URL (null Uri) skips every branch.
                        if ("downloadFile".equals(event.getAction()) || "uploadFile".equals(event.getAction()) || "httpRequest".equals(event.getAction()) || "request".equals(event.getAction())) {
                            // Only the scheme "http" (in any letter case) is checked here. "https"
                            // and any other scheme pass.
                            if ("http".equalsIgnoreCase(scheme)) {
                                TinyAppMixActionService service = TinyAppService.get().getMixActionService();
                                // The whitelist check runs first and blocks only when the service
                                // exists and reports the app as not allowed; a null service moves
                                // on to the force-SSL check. Returning true after sendError
                                // reports the event as intercepted instead of deferring to the
                                // superclass.
                                if (service != null && !service.allowedUseTlsWhiteList(appId)) {
                                    bridgeContext.sendError(20, "请求url不支持http,请使用https");
                                    return true;
                                }
                                if (TinyAppNetSecurityUtils.isForceUSeSSL(h5Page, appId)) {
                                    bridgeContext.sendError(20, "请求url不支持http,请使用https");
                                    return true;
                                }
                            }
                        } else if ("connectSocket".equals(event.getAction())) {
                            if ("ws".equalsIgnoreCase(scheme)) {
                                TinyAppMixActionService service = TinyAppService.get().getMixActionService();
                                if (service != null && !service.allowedUseTlsWhiteList(appId)) {
                                    bridgeContext.sendError(20, "请求url不支持ws,请使用wss");
                                    return true;
                                }
                                if (TinyAppNetSecurityUtils.isForceUSeSSL(h5Page, appId)) {
                                    bridgeContext.sendError(20, "请求url不支持ws,请使用wss");
                                    return true;
                                }
                            }
                        } else if ("h5PageShouldLoadUrl".equals(event.getAction())) {
                            if (h5Page != null) {
                                // Only loads in a page whose params hold a non-empty
                                // MINI-PROGRAM-WEB-VIEW-TAG are checked; a missing tag reads as ""
                                // and the load is left alone.
                                String isWebViewLoad = H5Utils.getString(h5Page.getParams(), "MINI-PROGRAM-WEB-VIEW-TAG", "");
                                if(!TextUtils.isEmpty(isWebViewLoad)) {
                                    if ("http".equalsIgnoreCase(scheme)) {
                                        TinyAppMixActionService service = TinyAppService.get().getMixActionService();
                                        if (service != null && !service.allowedUseTlsWhiteList(appId)) {
                                            // Instead of an error reply, the page is sent to an
                                            // error page, with the whole original URL encoded into
                                            // its url query parameter so it stays one value.
                                            newUrl = H5UrlHelper.encode(requestUrl);
                                            h5Page.loadUrl("https://render.example/p/s/h5misc/resource_error?url=" + newUrl);
                                            return true;
                                        }
                                        if (TinyAppNetSecurityUtils.isForceUSeSSL(h5Page, appId)) {
                                            newUrl = H5UrlHelper.encode(requestUrl);
                                            h5Page.loadUrl("https://render.example/p/s/h5misc/resource_error?url=" + newUrl);
                                            return true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // After logging, the event falls through to the superclass exactly like an allowed
            // one.
            H5Log.e(TAG, e);
        }
        return super.interceptEvent(event, bridgeContext);
    }


    @Override
    public void onPrepare(H5EventFilter filter) {
        if(PatchProxy.proxy(new Object[]{filter}, this, changeQuickRedirect, false, "onPrepare(com.alipay.mobile.h5container.api.H5EventFilter)", new Class[]{H5EventFilter.class}, Void.TYPE).isSupported) {
            return;
        }
        // Registers the same six actions that interceptEvent compares against.
        super.onPrepare(filter);
        filter.addAction("downloadFile");
        filter.addAction("uploadFile");
        filter.addAction("httpRequest");
        filter.addAction("connectSocket");
        filter.addAction("h5PageShouldLoadUrl");
        filter.addAction("request");
    }
}
