/*
 * Serves the legacy H5ContentProvider interface from the ResourceProvider held in the
 * AppResourceContext registered under the app's id. Every method gets that provider through
 * getProvider, which caches it after the first successful lookup. While no context exists, queries
 * return null, listeners receive null, and writes such as mapContent or setFallbackCache are
 * dropped. The listener-based lookups differ in threading: getContent always moves the work to the
 * "IO" executor, while getContentOnUi does so only when called from the main thread.
 */
package com.alipay.mobile.nebulax.integration.base.legacy;

import android.webkit.WebResourceResponse;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.nebula.appcenter.api.H5ContentProvider;
import com.alipay.mobile.nebulax.app.App;
import com.alipay.mobile.nebulax.common.utils.ExecutorUtils;
import com.alipay.mobile.nebulax.resource.api.content.Resource;
import com.alipay.mobile.nebulax.resource.api.content.ResourceProvider;
import com.alipay.mobile.nebulax.resource.api.content.ResourceQuery;
import com.alipay.mobile.nebulax.resource.biz.runtime.AppResourceContext;
import com.alipay.mobile.nebulax.resource.biz.runtime.AppResourceManager;

public class H5ContentProviderLegacy implements H5ContentProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Its app id is the key for the AppResourceManager lookup in getProvider.
     */
    private App app;
    /**
     * Cached provider; once set it is never reset here, so a context registered again later for
     * the same app is not picked up.
     */
    private ResourceProvider provider;

    public H5ContentProviderLegacy(App app) {
        this.app = app;
    }

    // Lazily resolves the content provider from the app's resource context
    private ResourceProvider getProvider() {
        AppResourceContext appResourceContext;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getProvider()", new Class[0], ResourceProvider.class);
        if (proxyResult.isSupported) {
            return (ResourceProvider) proxyResult.result;
        }
        // The lookup runs only while the cache is empty; when no context exists yet, the cache
        // stays null and the next call tries again.
        if (this.provider == null && (appResourceContext = AppResourceManager.getInstance().get(this.app.getAppId())) != null) {
            this.provider = appResourceContext.contentProvider;
        }
        return this.provider;
    }

    @Override // com.alipay.mobile.nebula.appcenter.api.H5ContentProvider
    public WebResourceResponse getContent(String str) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, "getContent(java.lang.String)", new Class[]{String.class}, WebResourceResponse.class);
        if (proxyResult.isSupported) {
            return (WebResourceResponse) proxyResult.result;
        }
        ResourceProvider resourceProvider = getProvider();
        if (resourceProvider == null) {
            return null;
        }
        // The plain URL string goes straight to the provider; no ResourceQuery is built and no
        // fallback flag is set here.
        return resourceProvider.getContent(str);
    }

    @Override // com.alipay.mobile.nebula.appcenter.api.H5ContentProvider
    public WebResourceResponse getContent(String str, boolean canUseFallback) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str, new Byte(canUseFallback ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "getContent(java.lang.String,boolean)", new Class[]{String.class, Boolean.TYPE}, WebResourceResponse.class);
        if (proxyResult.isSupported) {
            return (WebResourceResponse) proxyResult.result;
        }
        ResourceProvider resourceProvider = getProvider();
        if (resourceProvider == null) {
            return null;
        }
        // Wraps the URL in a query so the caller's flag travels with it, e.g. getContent(url,
        // false) sends a query with canUseFallback false.
        ResourceQuery asUrl = ResourceQuery.asUrl(str);
        asUrl.canUseFallback = canUseFallback;
        return resourceProvider.getContent(asUrl);
    }

    @Override // com.alipay.mobile.nebula.appcenter.api.H5ContentProvider
    public void getContent(final String str, final H5ContentProvider.ResponseListen responseListen) {
        // A null listener ends the call before any lookup, since there would be nowhere to deliver
        // the result.
        if (PatchProxy.proxy(new Object[]{str, responseListen}, this, changeQuickRedirect, false, "getContent(java.lang.String,com.alipay.mobile.nebula.appcenter.api.H5ContentProvider$ResponseListen)", new Class[]{String.class, H5ContentProvider.ResponseListen.class}, Void.TYPE).isSupported || responseListen == null) {
            return;
        }
        final ResourceProvider resourceProvider = getProvider();
        if (resourceProvider == null) {
            // Without a provider, the listener is called at once on the caller's thread with null.
            responseListen.onGetResponse(null);
        } else {
            // The lookup and the listener call both happen on the IO executor, so the listener
            // never runs on the caller's thread in this branch.
            ExecutorUtils.execute("IO", new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    responseListen.onGetResponse(resourceProvider.getContent(str));
                }
            });
        }
    }

    @Override // com.alipay.mobile.nebula.appcenter.api.H5ContentProvider
    public void getContentOnUi(final String str, final H5ContentProvider.ResponseListen responseListen) {
        // There is no null check on the listener here; every branch below calls it, so callers
        // must pass one.
        if (PatchProxy.proxy(new Object[]{str, responseListen}, this, changeQuickRedirect, false, "getContentOnUi(java.lang.String,com.alipay.mobile.nebula.appcenter.api.H5ContentProvider$ResponseListen)", new Class[]{String.class, H5ContentProvider.ResponseListen.class}, Void.TYPE).isSupported) {
            return;
        }
        final ResourceProvider resourceProvider = getProvider();
        if (resourceProvider == null) {
            responseListen.onGetResponse(null);
        } else if (ExecutorUtils.isMainThread()) {
            ExecutorUtils.execute("IO", new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    responseListen.onGetResponse(resourceProvider.getContent(str));
                }
            });
        } else {
            // Off the main thread, the lookup runs inline and the listener is called before this
            // method returns.
            responseListen.onGetResponse(resourceProvider.getContent(str));
        }
    }

    @Override // com.alipay.mobile.nebula.appcenter.api.H5ContentProvider
    public String getFallbackUrl(String str) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, "getFallbackUrl(java.lang.String)", new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        ResourceProvider resourceProvider = getProvider();
        if (resourceProvider == null) {
            return null;
        }
        // Null when no provider is available; otherwise whatever the provider reports for this
        // URL.
        return resourceProvider.getFallbackUrl(str);
    }

    @Override // com.alipay.mobile.nebula.appcenter.api.H5ContentProvider
    public byte[] getLocalResource(String str) {
        Resource localResource;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, "getLocalResource(java.lang.String)", new Class[]{String.class}, byte[].class);
        if (proxyResult.isSupported) {
            return (byte[]) proxyResult.result;
        }
        ResourceProvider resourceProvider = getProvider();
        // Returns null both when there is no provider and when the provider has no local resource,
        // so callers cannot tell these cases apart.
        if (resourceProvider == null || (localResource = resourceProvider.getLocalResource(str)) == null) {
            return null;
        }
        // Hands back the resource's bytes as returned by getBytes.
        return localResource.getBytes();
    }

    @Override // com.alipay.mobile.nebula.appcenter.api.H5ContentProvider
    public void mapContent(String str, String str2) {
        if (PatchProxy.proxy(new Object[]{str, str2}, this, changeQuickRedirect, false, "mapContent(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        ResourceProvider resourceProvider = getProvider();
        // The mapping is dropped, not queued, when the provider is not yet available.
        if (resourceProvider != null) {
            resourceProvider.mapContent(str, str2);
        }
    }

    @Override // com.alipay.mobile.nebula.appcenter.api.H5ContentProvider
    public void releaseContent() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "releaseContent()", new Class[0], Void.TYPE).isSupported) {
            ResourceProvider resourceProvider = getProvider();
            // Releases the provider's content, but the cached reference stays, so later calls
            // still use the same provider.
            if (resourceProvider != null) {
                resourceProvider.releaseContent();
            }
        }
    }

    @Override // com.alipay.mobile.nebula.appcenter.api.H5ContentProvider
    public void setEnableFallbackUrl(boolean enable) {
        if (!PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "setEnableFallbackUrl(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            ResourceProvider resourceProvider = getProvider();
            // The flag is dropped when no provider exists, and is not reapplied once one appears.
            if (resourceProvider != null) {
                resourceProvider.setEnableFallbackUrl(enable);
            }
        }
    }

    @Override // com.alipay.mobile.nebula.appcenter.api.H5ContentProvider
    public void setFallbackCache(String str, byte[] bArr) {
        if (PatchProxy.proxy(new Object[]{str, bArr}, this, changeQuickRedirect, false, "setFallbackCache(java.lang.String,byte[])", new Class[]{String.class, byte[].class}, Void.TYPE).isSupported) {
            return;
        }
        ResourceProvider resourceProvider = getProvider();
        // The cache entry is dropped when no provider is available.
        if (resourceProvider != null) {
            resourceProvider.setFallbackCache(str, bArr);
        }
    }
}
