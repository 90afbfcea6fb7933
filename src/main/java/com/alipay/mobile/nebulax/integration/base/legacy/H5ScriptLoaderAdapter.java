/*
 * Each of the six overrides in this script loader subclass first offers the call to PatchProxy,
 * passing the shared static changeQuickRedirect. If the dispatch reports isSupported, its result
 * is returned, or for a void method the call ends there. Otherwise checkAndLog runs before the
 * superclass method. As shown, checkAndLog throws IllegalStateException, so the inherited loader
 * logic is reached only when checkAndLog is itself handled by the dispatch.
 */
package com.alipay.mobile.nebulax.integration.base.legacy;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.nebulacore.web.H5ScriptLoader;
import com.alipay.mobile.nebulacore.web.H5WebView;

public class H5ScriptLoaderAdapter extends H5ScriptLoader {

    /**
     * Static and shared by every PatchProxy call in this class, including the one inside
     * checkAndLog, so one value governs dispatch for all seven methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // Legacy loader entry points are not allowed to be used; always throws unless patched.
    private void checkAndLog() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "checkAndLog()", new Class[0], Void.TYPE).isSupported) {
            throw new IllegalStateException("Function Not Allow Call");
        }
    }

    @Override
    public String composeBridge() {
        // String.class is the declared return type; a handled dispatch must supply a String or
        // null, because result.result is cast to String.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "composeBridge()", new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        checkAndLog();
        return super.composeBridge();
    }

    @Override
    public void loadDynamicJs(H5WebView view, String js) {
        // A void method has no result to hand back, so the isSupported flag alone decides: true
        // skips both the guard and the superclass call.
        if (!PatchProxy.proxy(new Object[]{view, js}, this, changeQuickRedirect, false, "loadDynamicJs(com.alipay.mobile.nebulacore.web.H5WebView,java.lang.String)", new Class[]{H5WebView.class, String.class}, Void.TYPE).isSupported) {
            checkAndLog();
            super.loadDynamicJs(view, js);
        }
    }

    @Override
    public void loadDynamicJs4Jsapi(H5WebView view, String js) {
        if (!PatchProxy.proxy(new Object[]{view, js}, this, changeQuickRedirect, false, "loadDynamicJs4Jsapi(com.alipay.mobile.nebulacore.web.H5WebView,java.lang.String)", new Class[]{H5WebView.class, String.class}, Void.TYPE).isSupported) {
            checkAndLog();
            super.loadDynamicJs4Jsapi(view, js);
        }
    }

    @Override
    public boolean loadScript() {
        // A handled dispatch must supply a non-null Boolean, because booleanValue unboxes it.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "loadScript()", new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        checkAndLog();
        return super.loadScript();
    }

    @Override
    public void resetBridge() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "resetBridge()", new Class[0], Void.TYPE).isSupported) {
            checkAndLog();
            super.resetBridge();
        }
    }

    @Override
    public void setParamsToWebPage(String key, String value) {
        // Arguments enter the array in declaration order, matching both the Class array and the
        // descriptor string; keep all three in step if the signature changes.
        if (!PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, "setParamsToWebPage(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            checkAndLog();
            super.setParamsToWebPage(key, value);
        }
    }
}
