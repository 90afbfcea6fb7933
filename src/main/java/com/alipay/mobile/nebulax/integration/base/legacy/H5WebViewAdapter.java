/*
 * Presents the legacy H5WebView API on top of an NXH5WebViewAdapter that is attached after
 * construction through bindTarget, and forwards each WebView call to it unchanged. Every method
 * first offers the call to PatchProxy.proxy with its own signature string, argument array and
 * return class. When the proxy result reports isSupported, the method returns that result and runs
 * none of its own body. Most methods then use a strict binding check that throws
 * IllegalStateException while nothing is bound, so bindTarget must succeed before they are called.
 * getUrl, getOriginalUrl and getTitle instead log a stack trace and return null in that state.
 */
package com.alipay.mobile.nebulax.integration.base.legacy;

import android.graphics.Bitmap;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.api.NXH5WebViewAdapter;
import com.alipay.mobile.nebula.refresh.H5OverScrollListener;
import com.alipay.mobile.nebula.view.IH5EmbedViewJSCallback;
import com.alipay.mobile.nebula.webview.APDownloadListener;
import com.alipay.mobile.nebula.webview.APHitTestResult;
import com.alipay.mobile.nebula.webview.APWebBackForwardList;
import com.alipay.mobile.nebula.webview.APWebChromeClient;
import com.alipay.mobile.nebula.webview.APWebSettings;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.APWebViewClient;
import com.alipay.mobile.nebula.webview.APWebViewListener;
import com.alipay.mobile.nebula.webview.H5ScrollChangedCallback;
import com.alipay.mobile.nebula.webview.WebViewType;
import com.alipay.mobile.nebulacore.web.H5WebView;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.NXView;

import java.util.Map;

/**
 * H5WebView 的内部实现类
 */

public class H5WebViewAdapter extends H5WebView {

    /**
     * Passed as the redirect argument of every PatchProxy.proxy call in this class; it is public
     * and static and is never assigned here, so one value governs all instances at once.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // 实际的NebulaX WebView容器，运行期绑定
    private NXH5WebViewAdapter nxWebViewAdapter;

    /**
     * Strict form of the binding check, used by every forwarding method except the three lenient
     * URL and title getters. It passes critical as true, so an unbound call fails here with an
     * explicit IllegalStateException instead of failing on the null field in the next line.
     */
    private void checkAndLog() {
        // The body runs only when the proxy result does not report isSupported; a void method
        // simply returns in that case and ignores the result.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "checkAndLog()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        checkAndLog(true);
    }

    /**
     * Guards every use of nxWebViewAdapter. A bound instance returns at once. When nothing is
     * bound, critical callers get an exception. Non-critical callers get a warning with the
     * current call stack and then continue, so they must handle the null field themselves.
     */
    private void checkAndLog(boolean critical) {
        // A boolean argument is packed into the Object array as a Byte of 1 or 0, while the
        // declared parameter class stays Boolean.TYPE; every boolean-taking method below packs its
        // flag the same way.
        if (PatchProxy.proxy(new Object[]{new Byte(critical ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "checkAndLog(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The field is assigned only in bindTarget and always to a non-null value, and nothing
        // here clears it, not even destroy, so once a bind succeeds this check passes for the rest
        // of the object's life.
        if (nxWebViewAdapter != null) {
            return;
        }

        // The message names no method; the exception's stack trace is what shows which forwarding
        // call ran while unbound.
        if (critical) {
            throw new IllegalStateException(
                    "Function Not Allow Call");
        }
        // The Throwable is created only so Log.getStackTraceString can capture the stack. It is
        // never thrown, so execution returns to the caller after this warning.
        NXLogger.w("NebulaXInt", Log.getStackTraceString(new Throwable("Just Print Stack")));
    }

    /**
     * Registers a Java object under a JavaScript name on the bound target. The pair is handed over
     * unchanged, and an unbound call throws before anything is registered.
     */
    @Override
    public void addJavascriptInterface(Object object, String name) {
        if (PatchProxy.proxy(new Object[]{object, name}, this, changeQuickRedirect, false, "addJavascriptInterface(java.lang.Object,java.lang.String)", new Class[]{Object.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        checkAndLog();
        nxWebViewAdapter.addJavascriptInterface(object, name);
    }

    /**
     * Attaches the adapter that an NXView exposes. The field is assigned only when the view is
     * non-null and its getH5WebViewAdapter result is a non-null NXH5WebViewAdapter. In any other
     * case the current binding is left as it is, so a failed call neither clears nor replaces an
     * earlier target. A later call with a suitable view replaces the target, and every call after
     * that goes to the new one.
     */
    public void bindTarget(NXView nxView) {
        if (PatchProxy.proxy(new Object[]{nxView}, this, changeQuickRedirect, false, "bindTarget(com.alipay.mobile.nebulax.engine.api.NXView)", new Class[]{NXView.class}, Void.TYPE).isSupported) {
            return;
        }
        // getH5WebViewAdapter is called again for each test and for the cast, so the object that
        // is checked and the object that is assigned are the same only if repeated calls return
        // the same adapter.
        if (nxView != null && nxView.getH5WebViewAdapter() != null && (nxView.getH5WebViewAdapter() instanceof NXH5WebViewAdapter)) {
            nxWebViewAdapter = (NXH5WebViewAdapter) nxView.getH5WebViewAdapter();
            // Written at warning level on every successful bind, with the adapter's string form,
            // so rebinds show up in the log.
            NXLogger.w("NebulaXInt.H5WebViewAdapter", "bindTarget:" + nxWebViewAdapter);
        }
    }

    /**
     * Returns the target's answer as is. When the proxy intercepts, its Object result is cast to
     * boolean, which unboxes a Boolean.
     */
    @Override
    public boolean canGoBack() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "canGoBack()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        checkAndLog();
        return nxWebViewAdapter.canGoBack();
    }

    /**
     * The step count is boxed as an Integer for the proxy, with Integer.TYPE as its declared
     * class, and reaches the target unchanged. No range check is applied here, so a step such as
     * -2 or 0 goes straight through.
     */
    @Override
    public boolean canGoBackOrForward(int i) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "canGoBackOrForward(int)", new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        checkAndLog();
        return nxWebViewAdapter.canGoBackOrForward(i);
    }

    /**
     * Forward-direction mirror of canGoBack, with the same strict check and the same unboxing of
     * an intercepted result.
     */
    @Override
    public boolean canGoForward() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "canGoForward()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        checkAndLog();
        return nxWebViewAdapter.canGoForward();
    }

    /**
     * Picture.class is given to the proxy as the return class so that an intercepted result can be
     * cast back to Picture; otherwise the target's Picture is returned directly.
     */
    @Override
    public Picture capturePicture() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "capturePicture()", new Class[0], Picture.class);
        if (proxyResult.isSupported) {
            return (Picture) proxyResult.result;
        }

        checkAndLog();
        return nxWebViewAdapter.capturePicture();
    }

    /**
     * The flag reaches the proxy as a Byte, 1 for true and 0 for false, but reaches the target as
     * the original boolean.
     */
    @Override
    public void clearCache(boolean flag) {
        if (PatchProxy.proxy(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "clearCache(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        checkAndLog();
        nxWebViewAdapter.clearCache(flag);
    }

    /**
     * The clearing itself is entirely the target's work; this method adds only the proxy hook and
     * the strict check, which throws if it runs before bindTarget.
     */
    @Override
    public void clearFormData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "clearFormData()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        checkAndLog();
        nxWebViewAdapter.clearFormData();
    }

    /**
     * The history is held by the bound target, so this call clears the same history that canGoBack
     * and copyBackForwardList read.
     */
    @Override
    public void clearHistory() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "clearHistory()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        checkAndLog();
        nxWebViewAdapter.clearHistory();
    }

    /**
     * A call with no arguments is described to the proxy by an empty Object array and an empty
     * Class array.
     */
    @Override
    public void clearSslPreferences() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "clearSslPreferences()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        checkAndLog();
        nxWebViewAdapter.clearSslPreferences();
    }

    /**
     * Whatever list the target returns is handed back as is; nothing is added to it or copied
     * here.
     */
    @Override
    public APWebBackForwardList copyBackForwardList() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "copyBackForwardList()", new Class[0], APWebBackForwardList.class);
        if (proxyResult.isSupported) {
            return (APWebBackForwardList) proxyResult.result;
        }
        checkAndLog();
        return nxWebViewAdapter.copyBackForwardList();
    }

    /**
     * Forwards the destruction but keeps nxWebViewAdapter set, so later calls still pass the
     * binding check and reach the same target.
     */
    @Override
    public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "destroy()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        checkAndLog();
        nxWebViewAdapter.destroy();
    }

    /**
     * The key event goes only to the target, whose boolean is returned; the inherited
     * dispatchKeyEvent is never called from here.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{keyEvent}, this, changeQuickRedirect, false, "dispatchKeyEvent(android.view.KeyEvent)", new Class[]{KeyEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        checkAndLog();
        return nxWebViewAdapter.dispatchKeyEvent(keyEvent);
    }

    /**
     * Script and callback pass through unchanged. This method returns right after forwarding, so
     * whether and when the callback fires depends on the target.
     */
    @Override
    public void evaluateJavascript(String str, ValueCallback<String> valueCallback) {
        if (PatchProxy.proxy(new Object[]{str, valueCallback}, this, changeQuickRedirect, false, "evaluateJavascript(java.lang.String,android.webkit.ValueCallback)", new Class[]{String.class, ValueCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        checkAndLog();
        nxWebViewAdapter.evaluateJavascript(str, valueCallback);
    }

    /**
     * The proxy signature string spells out the fully qualified callback type. If a parameter type
     * changes, both the string and the Class array must change with it, as they must for every
     * method here.
     */
    @Override
    public void execJavaScript4EmbedView(String str, IH5EmbedViewJSCallback ih5EmbedViewJSCallback) {
        if (PatchProxy.proxy(new Object[]{str, ih5EmbedViewJSCallback}, this, changeQuickRedirect, false, "execJavaScript4EmbedView(java.lang.String,com.alipay.mobile.nebula.view.IH5EmbedViewJSCallback)", new Class[]{String.class, IH5EmbedViewJSCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        checkAndLog();
        nxWebViewAdapter.execJavaScript4EmbedView(str, ih5EmbedViewJSCallback);
    }

    /**
     * Both ints are boxed separately for the proxy and forwarded in the same order, i first and
     * then i2.
     */
    @Override
    public void flingScroll(int i, int i2) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "flingScroll(int,int)", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        checkAndLog();
        nxWebViewAdapter.flingScroll(i, i2);
    }

    /**
     * Has no arguments and no return value; unbound, it throws like every strict method.
     */
    @Override
    public void freeMemory() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "freeMemory()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        checkAndLog();
        nxWebViewAdapter.freeMemory();
    }

    /**
     * The SslCertificate comes from the target; an intercepted result is cast to SslCertificate
     * using the class given to the proxy.
     */
    @Override
    public SslCertificate getCertificate() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getCertificate()", new Class[0], SslCertificate.class);
        if (proxyResult.isSupported) {
            return (SslCertificate) proxyResult.result;
        }

        checkAndLog();
        return nxWebViewAdapter.getCertificate();
    }

    /**
     * An intercepted result is cast with (int), which unboxes an Integer; a bound target's int is
     * returned unchanged.
     */
    @Override
    public int getContentHeight() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getContentHeight()", new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        checkAndLog();
        return nxWebViewAdapter.getContentHeight();
    }

    /**
     * Same pattern as getContentHeight, with the width taken from the target.
     */
    @Override
    public int getContentWidth() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getContentWidth()", new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }

        checkAndLog();
        return nxWebViewAdapter.getContentWidth();
    }

    /**
     * The five arguments appear in the same order in the Object array, the Class array and the
     * forwarded call. The flag z goes to the proxy as a Byte. Both Rects and the Bitmap are passed
     * by reference, so any writes the target makes to them are seen by the caller.
     */
    @Override
    public boolean getCurrentPageSnapshot(Rect rect, Rect rect2, Bitmap bitmap, boolean z, int i) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rect, rect2, bitmap, new Byte(z ? (byte) 1 : (byte) 0), new Integer(i)}, this, changeQuickRedirect, false, "getCurrentPageSnapshot(android.graphics.Rect,android.graphics.Rect,android.graphics.Bitmap,boolean,int)", new Class[]{Rect.class, Rect.class, Bitmap.class, Boolean.TYPE, Integer.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        checkAndLog();
        return nxWebViewAdapter.getCurrentPageSnapshot(rect, rect2, bitmap, z, i);
    }

    /**
     * The favicon Bitmap is read from the target; this class caches nothing.
     */
    @Override
    public Bitmap getFavicon() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getFavicon()", new Class[0], Bitmap.class);
        if (proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        }

        checkAndLog();
        return nxWebViewAdapter.getFavicon();
    }

    /**
     * The H5Plugin instance comes straight from the target; the same return class, H5Plugin, is
     * also used by getH5NumInputKeyboard.
     */
    @Override
    public H5Plugin getH5NativeInput() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getH5NativeInput()", new Class[0], H5Plugin.class);
        if (proxyResult.isSupported) {
            return (H5Plugin) proxyResult.result;
        }

        checkAndLog();
        return nxWebViewAdapter.getH5NativeInput();
    }

    /**
     * Returns the target's H5Plugin; an intercepted result is cast to H5Plugin.
     */
    @Override
    public H5Plugin getH5NumInputKeyboard() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getH5NumInputKeyboard()", new Class[0], H5Plugin.class);
        if (proxyResult.isSupported) {
            return (H5Plugin) proxyResult.result;
        }

        checkAndLog();
        return nxWebViewAdapter.getH5NumInputKeyboard();
    }

    /**
     * The H5Page is owned by the target, so after a rebind this returns the new target's page.
     */
    @Override
    public H5Page getH5Page() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getH5Page()", new Class[0], H5Page.class);
        if (proxyResult.isSupported) {
            return (H5Page) proxyResult.result;
        }

        checkAndLog();
        return nxWebViewAdapter.getH5Page();
    }

    /**
     * The hit-test result is the target's and uses its own APHitTestResult type.
     */
    @Override
    public APHitTestResult getHitTestResult() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getHitTestResult()", new Class[0], APHitTestResult.class);
        if (proxyResult.isSupported) {
            return (APHitTestResult) proxyResult.result;
        }

        checkAndLog();
        return nxWebViewAdapter.getHitTestResult();
    }

    /**
     * The two strings are forwarded in order, and the target's String array is returned without
     * being checked or copied.
     */
    @Override
    public String[] getHttpAuthUsernamePassword(String str, String str2) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str, str2}, this, changeQuickRedirect, false, "getHttpAuthUsernamePassword(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, String[].class);
        if (proxyResult.isSupported) {
            return (String[]) proxyResult.result;
        }

        checkAndLog();
        return nxWebViewAdapter.getHttpAuthUsernamePassword(str, str2);
    }

    /**
     * Returns the target's inner APWebView instead of this object.
     */
    @Override
    public APWebView getInternalContentView() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getInternalContentView()", new Class[0], APWebView.class);
        if (proxyResult.isSupported) {
            return (APWebView) proxyResult.result;
        }

        checkAndLog();
        return nxWebViewAdapter.getInternalContentView();
    }

    /**
     * The first of three lenient getters. With critical set to false, an unbound call logs a stack
     * trace and falls through to the null test, which yields null. For example, calling this
     * before bindTarget returns null with a warning instead of throwing.
     */
    @Override
    public String getOriginalUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getOriginalUrl()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        checkAndLog(false);
        // This null test is required because checkAndLog(false) returns normally even when nothing
        // is bound.
        return nxWebViewAdapter == null ? null : nxWebViewAdapter.getOriginalUrl();
    }

    /**
     * Progress is read from the target; an intercepted result is unboxed from Integer.
     */
    @Override
    public int getProgress() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getProgress()", new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }

        checkAndLog();
        return nxWebViewAdapter.getProgress();
    }

    /**
     * An intercepted result is cast with (float), which unboxes a Float.
     */
    @Override
    public float getScale() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getScale()", new Class[0], Float.TYPE);
        if (proxyResult.isSupported) {
            return (float) proxyResult.result;
        }

        checkAndLog();
        return nxWebViewAdapter.getScale();
    }

    /**
     * Reports the target's scroll offset; the inherited getScrollY is not consulted.
     */
    @Override
    public int getScrollY() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getScrollY()", new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        checkAndLog();
        return nxWebViewAdapter.getScrollY();
    }

    /**
     * The settings object comes from the target; this class holds no state besides the binding.
     */
    @Override
    public APWebSettings getSettings() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getSettings()", new Class[0], APWebSettings.class);
        if (proxyResult.isSupported) {
            return (APWebSettings) proxyResult.result;
        }

        checkAndLog();
        return nxWebViewAdapter.getSettings();
    }

    /**
     * The int is boxed for the proxy, and the result's declared class is the nested
     * APWebSettings.TextSize type.
     */
    @Override
    public APWebSettings.TextSize getTextSize(int i) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "getTextSize(int)", new Class[]{Integer.TYPE}, APWebSettings.TextSize.class);
        if (proxyResult.isSupported) {
            return (APWebSettings.TextSize) proxyResult.result;
        }

        checkAndLog();
        return nxWebViewAdapter.getTextSize(i);
    }

    /**
     * Lenient like getOriginalUrl: an unbound call returns null after a logged warning instead of
     * throwing.
     */
    @Override
    public String getTitle() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getTitle()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        checkAndLog(false);
        // Needed for the same reason as in getOriginalUrl: the non-critical check does not stop
        // execution.
        return nxWebViewAdapter == null ? null : nxWebViewAdapter.getTitle();
    }

    /**
     * The WebViewType is the target's and is reported as is.
     */
    @Override
    public WebViewType getType() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getType()", new Class[0], WebViewType.class);
        if (proxyResult.isSupported) {
            return (WebViewType) proxyResult.result;
        }

        checkAndLog();
        return nxWebViewAdapter.getType();
    }

    /**
     * The third lenient getter. When unbound it returns null, so callers must allow a null URL
     * before bindTarget.
     */
    @Override
    public String getUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getUrl()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        checkAndLog(false);
        // Guards the dereference because the check above only logs when nothing is bound.
        return nxWebViewAdapter == null ? null : nxWebViewAdapter.getUrl();
    }

    /**
     * Version text is taken from the target, not from this class.
     */
    @Override
    public String getVersion() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getVersion()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        checkAndLog();
        return nxWebViewAdapter.getVersion();
    }

    /**
     * Returns the target's View, so a caller that places this result on screen shows the target's
     * view rather than this object.
     */
    @Override
    public View getView() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getView()", new Class[0], View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }

        checkAndLog();
        return nxWebViewAdapter.getView();
    }

    /**
     * The index is whatever the target reports; an intercepted result is unboxed from Integer.
     */
    @Override
    public int getWebViewIndex() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getWebViewIndex()", new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }

        checkAndLog();
        return nxWebViewAdapter.getWebViewIndex();
    }

    /**
     * Navigates the target's history; pair it with canGoBack, which reads the same target.
     */
    @Override
    public void goBack() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "goBack()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        checkAndLog();
        nxWebViewAdapter.goBack();
    }

    /**
     * The int step is boxed for the proxy and forwarded without checks, the same way
     * canGoBackOrForward passes its argument.
     */
    @Override
    public void goBackOrForward(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "goBackOrForward(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        checkAndLog();
        nxWebViewAdapter.goBackOrForward(i);
    }

    /**
     * Forward navigation on the target; unbound, it throws before doing anything.
     */
    @Override
    public void goForward() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "goForward()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        checkAndLog();
        nxWebViewAdapter.goForward();
    }

    /**
     * Initialization is forwarded as well, so this object does none of its own, and init itself
     * throws if called before bindTarget.
     */
    @Override
    public void init(boolean z) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "init(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        checkAndLog();
        nxWebViewAdapter.init(z);
    }

    /**
     * Forwarded with no arguments; whether a picker appears depends on the target.
     */
    @Override
    public void invokeZoomPicker() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "invokeZoomPicker()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        checkAndLog();
        nxWebViewAdapter.invokeZoomPicker();
    }

    /**
     * Reads the paused state from the target, which onPause and onResume below also drive.
     */
    @Override
    public boolean isPaused() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "isPaused()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        checkAndLog();
        return nxWebViewAdapter.isPaused();
    }

    /**
     * The three strings are forwarded in order and unchanged; this method does no encoding or
     * checking.
     */
    @Override
    public void loadData(String str, String str2, String str3) {
        if (PatchProxy.proxy(new Object[]{str, str2, str3}, this, changeQuickRedirect, false, "loadData(java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        checkAndLog();
        nxWebViewAdapter.loadData(str, str2, str3);
    }

    /**
     * Five strings keep their order from the proxy arrays through to the target call, so a
     * signature change must update all three places.
     */
    @Override
    public void loadDataWithBaseURL(String str, String str2, String str3, String str4, String str5) {
        if (PatchProxy.proxy(new Object[]{str, str2, str3, str4, str5}, this, changeQuickRedirect, false, "loadDataWithBaseURL(java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        checkAndLog();
        nxWebViewAdapter.loadDataWithBaseURL(str, str2, str3, str4, str5);
    }

    /**
     * Single-argument overload; the URL is passed through as given, including null or empty.
     */
    @Override
    public void loadUrl(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, "loadUrl(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        checkAndLog();
        nxWebViewAdapter.loadUrl(str);
    }

    /**
     * The two loadUrl overloads are told apart in the proxy only by their signature strings and
     * Class arrays. The header map is passed on by reference.
     */
    @Override
    public void loadUrl(String str, Map<String, String> map) {
        if (PatchProxy.proxy(new Object[]{str, map}, this, changeQuickRedirect, false, "loadUrl(java.lang.String,java.util.Map)", new Class[]{String.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        checkAndLog();
        nxWebViewAdapter.loadUrl(str, map);
    }

    /**
     * Lifecycle call forwarded to the target; it pairs with onResume and is reflected by isPaused.
     */
    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onPause()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        checkAndLog();
        nxWebViewAdapter.onPause();
    }

    /**
     * Forwards the release but, like destroy, leaves the binding in place.
     */
    @Override
    public void onRelease() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onRelease()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        checkAndLog();
        nxWebViewAdapter.onRelease();
    }

    /**
     * Resumes the target, reversing onPause.
     */
    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onResume()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        checkAndLog();
        nxWebViewAdapter.onResume();
    }

    /**
     * The target's boolean is returned; an intercepted result is unboxed from Boolean.
     */
    @Override
    public boolean overlayHorizontalScrollbar() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "overlayHorizontalScrollbar()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        checkAndLog();
        return nxWebViewAdapter.overlayHorizontalScrollbar();
    }

    /**
     * Vertical counterpart of overlayHorizontalScrollbar, with the same forwarding.
     */
    @Override
    public boolean overlayVerticalScrollbar() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "overlayVerticalScrollbar()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        checkAndLog();
        return nxWebViewAdapter.overlayVerticalScrollbar();
    }

    /**
     * The flag reaches the proxy as a Byte and the target as a boolean, and the target's result is
     * returned.
     */
    @Override
    public boolean pageDown(boolean z) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "pageDown(boolean)", new Class[]{Boolean.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        checkAndLog();
        return nxWebViewAdapter.pageDown(z);
    }

    /**
     * Upward counterpart of pageDown, with the same packing of its flag.
     */
    @Override
    public boolean pageUp(boolean z) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "pageUp(boolean)", new Class[]{Boolean.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        checkAndLog();
        return nxWebViewAdapter.pageUp(z);
    }

    /**
     * The byte array is passed by reference to both the proxy and the target. This method never
     * copies or inspects the body, so an empty or null array goes through as given.
     */
    @Override
    public void postUrl(String str, byte[] bArr) {
        if (PatchProxy.proxy(new Object[]{str, bArr}, this, changeQuickRedirect, false, "postUrl(java.lang.String,byte[])", new Class[]{String.class, byte[].class}, Void.TYPE).isSupported) {
            return;
        }
        checkAndLog();
        nxWebViewAdapter.postUrl(str, bArr);
    }

    /**
     * Reload is done entirely by the target.
     */
    @Override
    public void reload() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "reload()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        checkAndLog();
        nxWebViewAdapter.reload();
    }

    /**
     * Counterpart of addJavascriptInterface. Both go to whatever target is bound at the time, so a
     * removal after a rebind reaches the new target, not the one the interface was added to.
     */
    @Override
    public void removeJavascriptInterface(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, "removeJavascriptInterface(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        checkAndLog();
        nxWebViewAdapter.removeJavascriptInterface(str);
    }

    /**
     * The Bundle is handed over by reference, and the list the target returns is passed back.
     */
    @Override
    public APWebBackForwardList restoreState(Bundle bundle) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "restoreState(android.os.Bundle)", new Class[]{Bundle.class}, APWebBackForwardList.class);
        if (proxyResult.isSupported) {
            return (APWebBackForwardList) proxyResult.result;
        }

        checkAndLog();
        return nxWebViewAdapter.restoreState(bundle);
    }

    /**
     * The three strings go to the target in order without being examined here.
     */
    @Override
    public void savePassword(String str, String str2, String str3) {
        if (PatchProxy.proxy(new Object[]{str, str2, str3}, this, changeQuickRedirect, false, "savePassword(java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        checkAndLog();
        nxWebViewAdapter.savePassword(str, str2, str3);
    }

    /**
     * The target writes its state into the caller's Bundle; this class adds nothing of its own.
     */
    @Override
    public APWebBackForwardList saveState(Bundle bundle) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "saveState(android.os.Bundle)", new Class[]{Bundle.class}, APWebBackForwardList.class);
        if (proxyResult.isSupported) {
            return (APWebBackForwardList) proxyResult.result;
        }

        checkAndLog();
        return nxWebViewAdapter.saveState(bundle);
    }

    /**
     * The listener is stored by the target, not here, so after a rebind the new target does not
     * have it until it is set again.
     */
    @Override
    public void setAPWebViewListener(APWebViewListener aPWebViewListener) {
        if (PatchProxy.proxy(new Object[]{aPWebViewListener}, this, changeQuickRedirect, false, "setAPWebViewListener(com.alipay.mobile.nebula.webview.APWebViewListener)", new Class[]{APWebViewListener.class}, Void.TYPE).isSupported) {
            return;
        }
        checkAndLog();
        nxWebViewAdapter.setAPWebViewListener(aPWebViewListener);
    }

    /**
     * Like the other listener setters, this keeps no copy, so a rebind needs the listener to be
     * set again.
     */
    @Override
    public void setDownloadListener(APDownloadListener aPDownloadListener) {
        if (PatchProxy.proxy(new Object[]{aPDownloadListener}, this, changeQuickRedirect, false, "setDownloadListener(com.alipay.mobile.nebula.webview.APDownloadListener)", new Class[]{APDownloadListener.class}, Void.TYPE).isSupported) {
            return;
        }
        checkAndLog();
        nxWebViewAdapter.setDownloadListener(aPDownloadListener);
    }

    /**
     * Forwarded unchanged, and not stored here, so it does not carry over to a later target.
     */
    @Override
    public void setH5OverScrollListener(H5OverScrollListener h5OverScrollListener) {
        if (PatchProxy.proxy(new Object[]{h5OverScrollListener}, this, changeQuickRedirect, false, "setH5OverScrollListener(com.alipay.mobile.nebula.refresh.H5OverScrollListener)", new Class[]{H5OverScrollListener.class}, Void.TYPE).isSupported) {
            return;
        }
        checkAndLog();
        nxWebViewAdapter.setH5OverScrollListener(h5OverScrollListener);
    }

    /**
     * The flag is packed as a Byte for the proxy and passed to the target as a boolean.
     */
    @Override
    public void setHorizontalScrollBarEnabled(boolean z) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "setHorizontalScrollBarEnabled(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        checkAndLog();
        nxWebViewAdapter.setHorizontalScrollBarEnabled(z);
    }

    /**
     * Same flag handling as the other scrollbar setters; the state lives in the target and is read
     * back by overlayHorizontalScrollbar.
     */
    @Override
    public void setHorizontalScrollbarOverlay(boolean z) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "setHorizontalScrollbarOverlay(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        checkAndLog();
        nxWebViewAdapter.setHorizontalScrollbarOverlay(z);
    }

    /**
     * The four strings are forwarded in order; getHttpAuthUsernamePassword reads from the same
     * target.
     */
    @Override
    public void setHttpAuthUsernamePassword(String str, String str2, String str3, String str4) {
        if (PatchProxy.proxy(new Object[]{str, str2, str3, str4}, this, changeQuickRedirect, false, "setHttpAuthUsernamePassword(java.lang.String,java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        checkAndLog();
        nxWebViewAdapter.setHttpAuthUsernamePassword(str, str2, str3, str4);
    }

    /**
     * The int is boxed for the proxy and forwarded with no range check, so 0 or a negative value
     * reaches the target as given.
     */
    @Override
    public void setInitialScale(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "setInitialScale(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        checkAndLog();
        nxWebViewAdapter.setInitialScale(i);
    }

    /**
     * Boolean packed as a Byte for the proxy; the target receives the plain flag.
     */
    @Override
    public void setNetworkAvailable(boolean z) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "setNetworkAvailable(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        checkAndLog();
        nxWebViewAdapter.setNetworkAvailable(z);
    }

    /**
     * The callback is stored by the target, not here, and so is not carried over to a later
     * target.
     */
    @Override
    public void setOnScrollChangedCallback(H5ScrollChangedCallback h5ScrollChangedCallback) {
        if (PatchProxy.proxy(new Object[]{h5ScrollChangedCallback}, this, changeQuickRedirect, false, "setOnScrollChangedCallback(com.alipay.mobile.nebula.webview.H5ScrollChangedCallback)", new Class[]{H5ScrollChangedCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        checkAndLog();
        nxWebViewAdapter.setOnScrollChangedCallback(h5ScrollChangedCallback);
    }

    /**
     * The float is boxed as a Float with Float.TYPE as its declared class, and it reaches the
     * target unchanged; getScale reads from the same target.
     */
    @Override
    public void setScale(float f) {
        if (PatchProxy.proxy(new Object[]{new Float(f)}, this, changeQuickRedirect, false, "setScale(float)", new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        checkAndLog();
        nxWebViewAdapter.setScale(f);
    }

    /**
     * The int is boxed for the proxy and forwarded unchanged; getTextSize takes its int from the
     * caller, not from this setting.
     */
    @Override
    public void setTextSize(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "setTextSize(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        checkAndLog();
        nxWebViewAdapter.setTextSize(i);
    }

    /**
     * Vertical counterpart of setHorizontalScrollBarEnabled, with the same Byte packing.
     */
    @Override
    public void setVerticalScrollBarEnabled(boolean z) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "setVerticalScrollBarEnabled(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        checkAndLog();
        nxWebViewAdapter.setVerticalScrollBarEnabled(z);
    }

    /**
     * The state lives in the target and is read back by overlayVerticalScrollbar.
     */
    @Override
    public void setVerticalScrollbarOverlay(boolean z) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "setVerticalScrollbarOverlay(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        checkAndLog();
        nxWebViewAdapter.setVerticalScrollbarOverlay(z);
    }

    /**
     * The client is set on the target only, so a later rebind needs it to be set again.
     */
    @Override
    public void setWebChromeClient(APWebChromeClient aPWebChromeClient) {
        if (PatchProxy.proxy(new Object[]{aPWebChromeClient}, this, changeQuickRedirect, false, "setWebChromeClient(com.alipay.mobile.nebula.webview.APWebChromeClient)", new Class[]{APWebChromeClient.class}, Void.TYPE).isSupported) {
            return;
        }
        checkAndLog();
        nxWebViewAdapter.setWebChromeClient(aPWebChromeClient);
    }

    /**
     * The flag is forwarded to the target after the strict check; nothing is stored here.
     */
    @Override
    public void setWebContentsDebuggingEnabled(boolean z) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "setWebContentsDebuggingEnabled(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        checkAndLog();
        nxWebViewAdapter.setWebContentsDebuggingEnabled(z);
    }

    /**
     * Like setWebChromeClient, the client reaches only the target bound at the time of the call.
     */
    @Override
    public void setWebViewClient(APWebViewClient aPWebViewClient) {
        if (PatchProxy.proxy(new Object[]{aPWebViewClient}, this, changeQuickRedirect, false, "setWebViewClient(com.alipay.mobile.nebula.webview.APWebViewClient)", new Class[]{APWebViewClient.class}, Void.TYPE).isSupported) {
            return;
        }
        checkAndLog();
        nxWebViewAdapter.setWebViewClient(aPWebViewClient);
    }

    /**
     * Stops loading on the target; unbound, it throws like the other strict methods.
     */
    @Override
    public void stopLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "stopLoading()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        checkAndLog();
        nxWebViewAdapter.stopLoading();
    }

    /**
     * The target's boolean result is returned; an intercepted result is unboxed from Boolean.
     */
    @Override
    public boolean zoomIn() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "zoomIn()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        checkAndLog();
        return nxWebViewAdapter.zoomIn();
    }

    /**
     * Counterpart of zoomIn, with the same strict check and the same handling of the result.
     */
    @Override
    public boolean zoomOut() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "zoomOut()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        checkAndLog();
        return nxWebViewAdapter.zoomOut();
    }
}
