/*
 * Forwards NXUcService calls to the UcService obtained from H5ServiceUtils, which the synchronized
 * getUcService caches in ucService. Unlike the Rn proxy, each forwarding method calls straight
 * through the getter's result with no fallback value. These methods therefore require that the
 * lookup returns a service. Each method runs a supported PatchProxy result instead of its body.
 */
package com.alipay.mobile.nebulax.integration.base.proxy;

import android.content.Context;
import android.webkit.WebResourceResponse;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.h5container.service.UcService;
import com.alipay.mobile.nebula.util.H5ServiceUtils;
import com.alipay.mobile.nebulax.engine.api.proxy.NXUcService;

public class NXUcServiceProxy implements NXUcService {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The cached service stays null, and is looked up again, while H5ServiceUtils returns null.
     */
    private UcService ucService;

    /**
     * Synchronized on this proxy, so concurrent first calls do the lookup under one lock and then
     * share the cached instance.
     */
    private synchronized UcService getUcService() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getUcService()",
                new Class[0], UcService.class);
        if (result.isSupported) {
            return (UcService) result.result;
        }
        if (ucService == null) {
            ucService = H5ServiceUtils.getUcService();
        }
        return ucService;
    }

    @Override
    public Object createWebView(Context context, boolean lazyInit, boolean useSystemWebView) {
        // Both flags are boxed as Byte 1 or 0 for the patch argument array. For example, lazyInit
        // true with useSystemWebView false passes 1 and 0.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Byte(lazyInit ? (byte) 1 : (byte) 0),
                new Byte(useSystemWebView ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                "createWebView(android.content.Context,boolean,boolean)",
                new Class[]{Context.class, boolean.class, boolean.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // Calls createWebViewForNebulaX on UcService with both flags unchanged. The result is an
        // untyped Object.
        return getUcService().createWebViewForNebulaX(context, lazyInit, useSystemWebView);
    }

    @Override
    public String getDefaultUserAgent(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false,
                "getDefaultUserAgent(android.content.Context)", new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The user agent string comes directly from UcService for the given context.
        return getUcService().getDefaultUserAgent(context);
    }

    @Override
    public WebResourceResponse getResponse(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false,
                "getResponse(java.lang.String)", new Class[]{String.class}, WebResourceResponse.class);
        if (result.isSupported) {
            return (WebResourceResponse) result.result;
        }
        return getUcService().getResponse(url);
    }

    @Override
    public String getUcVersion() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getUcVersion()",
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getUcService().getUcVersion();
    }

    @Override
    public boolean init(boolean initService) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(initService ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, "init(boolean)", new Class[]{boolean.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Returns UcService.init's own boolean, with initService passed through as is.
        return getUcService().init(initService);
    }

    @Override
    public String initUC7zSo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initUC7zSo()",
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returns whatever string UcService.initUC7zSo produces. This proxy neither checks nor
        // caches it.
        return getUcService().initUC7zSo();
    }
}
