/*
 * Forwards NXRnService calls to the RnService from H5Environment, which generate fetches and
 * caches before each operation. When no RnService is available, each call fails quietly: the view
 * methods return false, createWebView and getResponse return null, and init does nothing. The view
 * methods cast their Node to H5Page, so callers must pass nodes that are H5Page instances. A
 * supported PatchProxy result replaces any method, generate included.
 */
package com.alipay.mobile.nebulax.integration.base.proxy;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.webkit.WebResourceResponse;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.RnService;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulax.engine.api.proxy.NXRnService;
import com.alipay.mobile.nebulax.kernel.node.Node;

public class NXRnServiceProxy implements NXRnService {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stays null until generate finds a service. A null lookup is retried on the next call.
     */
    private RnService rnService;

    /**
     * Runs at the start of each public method, so the service is resolved on first use rather than
     * when the proxy is built.
     */
    private void generate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "generate()", new Class[0],
                void.class).isSupported) {
            return;
        }
        if (rnService == null) {
            rnService = H5Environment.getRnService();
        }
    }

    @Override
    public boolean addRnView(Node node, FragmentManager fragmentManager) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{node, fragmentManager}, this, changeQuickRedirect,
                false, "addRnView(com.alipay.mobile.nebulax.kernel.node.Node,android.support.v4.app.FragmentManager)",
                new Class[]{Node.class, FragmentManager.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        generate();
        if (rnService != null) {
            // The cast throws ClassCastException if node is not an H5Page.
            return rnService.addRnView((H5Page) node, fragmentManager);
        }
        return false;
    }

    @Override
    public Object createWebView(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false,
                "createWebView(android.content.Context)", new Class[]{Context.class}, Object.class);
        if (result.isSupported) {
            // A patch result is returned without a cast, because the return type is Object.
            return result.result;
        }
        generate();
        if (rnService != null) {
            // The web view comes back as an Object, and RnService decides its concrete type.
            Object webView = rnService.createWebView(context);
            return webView;

        }
        return null;
    }

    @Override
    public WebResourceResponse getResponse(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false,
                "getResponse(java.lang.String)", new Class[]{String.class}, WebResourceResponse.class);
        if (result.isSupported) {
            return (WebResourceResponse) result.result;
        }
        generate();
        if (rnService != null) {
            // A null result can mean either that there is no service or that RnService had nothing
            // for this url.
            return rnService.getResponse(url);
        }
        return null;
    }

    @Override
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "init()", new Class[0],
                void.class).isSupported) {
            return;
        }
        generate();
        if (rnService != null) {
            // A missing service raises no error here. Callers learn of it only through the false
            // or null results of the other methods.
            rnService.init();
        }
    }

    @Override
    public boolean removeRnView(Node node, FragmentManager fragmentManager) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{node, fragmentManager}, this, changeQuickRedirect,
                false, "removeRnView(com.alipay.mobile.nebulax.kernel.node.Node,android.support.v4.app.FragmentManager)",
                new Class[]{Node.class, FragmentManager.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        generate();
        if (rnService != null) {
            // The same H5Page cast rule as addRnView applies. False means either that there is no
            // service or that RnService itself returned false.
            return rnService.removeRnView((H5Page) node, fragmentManager);
        }
        return false;
    }
}
