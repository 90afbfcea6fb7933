/*
 * Wraps an H5WebView behind the NXH5WebViewAdapter interface, so callers drive the view, its
 * over-scroll wrapper and its container through one object. Every method except getWebViewClient
 * first passes its arguments, this instance, the shared static $_classLocalInfo, a signature
 * string and its parameter and return types to PatchProxy.proxy. When the result reports
 * isSupported, that result is returned, cast to the declared type, and the wrapped view is not
 * called. Otherwise the call goes unchanged to the H5WebView given to the constructor. Three
 * members differ: the over-scroll listener setter also writes to the OverScrollWrapper, the chrome
 * client getter reads from the WebViewContainer, and the web view client getter returns a public
 * field.
 */
package com.alipay.mobile.nebulax.engine.webview.adapter;

import android.graphics.Bitmap;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.api.NXH5WebViewAdapter;
import com.alipay.mobile.h5container.api.NXH5WebViewClientAdapter;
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
import com.alipay.mobile.nebulax.engine.webview.viewwarp.OverScrollWrapper;
import com.alipay.mobile.nebulax.engine.webview.viewwarp.WebViewContainer;

import java.util.Map;

/**
 * The class is final, and so is each of its methods, so nothing can subclass or override it. The
 * only point where a call can be redirected is the PatchProxy check at the top of each method.
 */
public final class NebulaWebViewAdapter implements NXH5WebViewAdapter {
    /**
     * Public and static, and passed as the third argument to every PatchProxy.proxy call in this
     * class. Nothing here assigns it, so its value comes from outside, and all instances share it.
     */
    public static ChangeQuickRedirect $_classLocalInfo;
    /**
     * The view that every forwarded call reaches. It is set once in the constructor and never
     * checked for null, so a null here makes every call that the proxy does not handle throw
     * NullPointerException.
     */
    private H5WebView webView;
    /**
     * May be null. Only setH5OverScrollListener reads it, and that method checks for null before
     * writing the listener into it.
     */
    private OverScrollWrapper wrapper;

    /**
     * Only getWebChromeClient reads it, and that method dereferences it with no null check.
     */
    private WebViewContainer container;
    /**
     * Public and never assigned in this class. getWebViewClient returns whatever the owner stores
     * here, so it stays null until the owner sets it.
     */
    public NXH5WebViewClientAdapter webViewClient;

    /**
     * Stores the three collaborators exactly as given, with no copying and no checks. The
     * container comes first in the parameter list, although most methods use only the web view.
     */
    public NebulaWebViewAdapter(WebViewContainer container, H5WebView webView, OverScrollWrapper wrapper) {
        this.webView = webView;
        this.wrapper = wrapper;
        this.container = container;
    }

    /**
     * Void methods test only isSupported on the proxy result. When it is true the method returns
     * early and the view never sees the object, so this code does not register the interface on
     * the view in that case.
     */
    @Override
    public final void addJavascriptInterface(Object object, String name) {
        if (PatchProxy.proxy(new Object[] {
                object, name
        }, this, $_classLocalInfo, false, "addJavascriptInterface(java.lang.Object,java.lang.String)", new Class[] {
                Object.class, String.class
        }, Void.TYPE).isSupported) {
            return;
        }
        webView.addJavascriptInterface(object, name);
    }

    /**
     * A boolean result from the proxy is cast to Boolean and then unboxed. A supported result must
     * therefore be a non-null Boolean: null throws NullPointerException and any other type throws
     * ClassCastException.
     */
    @Override
    public final boolean canGoBack() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, $_classLocalInfo, false, "canGoBack()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean)proxyResult.result).booleanValue();
        }
        return webView.canGoBack();
    }

    /**
     * The step count is boxed with Integer.valueOf for the argument array, while the type array
     * lists Integer.TYPE. For example, steps of -2 travels as Integer -2 and, if the proxy does
     * not handle it, reaches webView.canGoBackOrForward(-2) unchanged.
     */
    @Override
    public final boolean canGoBackOrForward(int steps) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {
                Integer.valueOf(steps)
        }, this, $_classLocalInfo, false, "canGoBackOrForward(int)", new Class[] {
                Integer.TYPE
        }, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean)proxyResult.result).booleanValue();
        }
        return webView.canGoBackOrForward(steps);
    }

    @Override
    public final boolean canGoForward() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, $_classLocalInfo, false, "canGoForward()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean)proxyResult.result).booleanValue();
        }
        return webView.canGoForward();
    }

    /**
     * An object result is returned with a plain cast, so a supported null result comes back to the
     * caller as null without an error.
     */
    @Override
    public final Picture capturePicture() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, $_classLocalInfo, false, "capturePicture()", new Class[0], Picture.class);
        if (proxyResult.isSupported) {
            return (Picture)proxyResult.result;
        }
        return webView.capturePicture();
    }

    /**
     * Booleans go into the argument array as a Byte of 1 or 0, not as a Boolean, while the type
     * array still declares Boolean.TYPE, so clearCache(true) sends Byte 1. Every boolean-taking
     * method in this class follows this pattern, and a new one should match it.
     */
    @Override
    public final void clearCache(boolean includeDiskFiles) {
        if (PatchProxy.proxy(new Object[] {
            new Byte(includeDiskFiles ? (byte) 1 : (byte) 0)
        }, this, $_classLocalInfo, false, "clearCache(boolean)", new Class[] {
            Boolean.TYPE
        }, Void.TYPE).isSupported) {
            return;
        }
        webView.clearCache(includeDiskFiles);
    }

    @Override
    public final void clearFormData() {
        if (PatchProxy.proxy(new Object[0], this, $_classLocalInfo, false, "clearFormData()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        webView.clearFormData();
    }

    @Override
    public final void clearHistory() {
        if (PatchProxy.proxy(new Object[0], this, $_classLocalInfo, false, "clearHistory()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        webView.clearHistory();
    }

    @Override
    public final void clearSslPreferences() {
        if (PatchProxy.proxy(new Object[0], this, $_classLocalInfo, false, "clearSslPreferences()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        webView.clearSslPreferences();
    }

    @Override
    public final APWebBackForwardList copyBackForwardList() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, $_classLocalInfo, false, "copyBackForwardList()", new Class[0], APWebBackForwardList.class);
        if (proxyResult.isSupported) {
            return (APWebBackForwardList)proxyResult.result;
        }
        return webView.copyBackForwardList();
    }

    /**
     * Only forwards to the view. The adapter keeps its references to the view, wrapper and
     * container afterwards, so any later call through it still goes to the same H5WebView.
     */
    @Override
    public final void destroy() {
        if (PatchProxy.proxy(new Object[0], this, $_classLocalInfo, false, "destroy()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        webView.destroy();
    }

    /**
     * Returns the view's answer, or the proxy's when supported. The adapter adds no key handling
     * of its own.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {
                event
        }, this, $_classLocalInfo, false, "dispatchKeyEvent(android.view.KeyEvent)", new Class[] {
                KeyEvent.class
        }, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean)proxyResult.result).booleanValue();
        }
        return webView.dispatchKeyEvent(event);
    }

    /**
     * The signature string names the parameter as the raw android.webkit.ValueCallback, without
     * its String type argument, which matches the erased class in the type array.
     */
    @Override
    public final void evaluateJavascript(String script, ValueCallback<String> callback) {
        if (PatchProxy.proxy(new Object[] {
                script, callback
        }, this, $_classLocalInfo, false, "evaluateJavascript(java.lang.String,android.webkit.ValueCallback)", new Class[] {
                String.class, ValueCallback.class
        }, Void.TYPE).isSupported) {
            return;
        }
        webView.evaluateJavascript(script, callback);
    }

    /**
     * Same shape as evaluateJavascript, but with the embed-view callback type in both the
     * signature string and the type array. Both must stay in step with the Java parameters.
     */
    @Override
    public final void execJavaScript4EmbedView(String script, IH5EmbedViewJSCallback callback) {
        if (PatchProxy.proxy(new Object[] {
                script, callback
        }, this, $_classLocalInfo, false, "execJavaScript4EmbedView(java.lang.String,com.alipay.mobile.nebula.view.IH5EmbedViewJSCallback)", new Class[] {
                String.class, IH5EmbedViewJSCallback.class
        }, Void.TYPE).isSupported) {
            return;
        }
        webView.execJavaScript4EmbedView(script, callback);
    }

    /**
     * Both velocities are boxed separately and passed in the order vx, then vy. The argument
     * array, the signature string and the type array must all keep that order.
     */
    @Override
    public final void flingScroll(int vx, int vy) {
        if (PatchProxy.proxy(new Object[] {
                Integer.valueOf(vx), Integer.valueOf(vy)
        }, this, $_classLocalInfo, false, "flingScroll(int,int)", new Class[] {
                Integer.TYPE, Integer.TYPE
        }, Void.TYPE).isSupported) {
            return;
        }
        webView.flingScroll(vx, vy);
    }

    @Override
    public final void freeMemory() {
        if (PatchProxy.proxy(new Object[0], this, $_classLocalInfo, false, "freeMemory()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        webView.freeMemory();
    }

    @Override
    public final SslCertificate getCertificate() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, $_classLocalInfo, false, "getCertificate()", new Class[0], SslCertificate.class);
        if (proxyResult.isSupported) {
            return (SslCertificate)proxyResult.result;
        }
        return webView.getCertificate();
    }

    /**
     * An int result is cast to Integer and then unboxed, the same rule as for booleans: a
     * supported result must be a non-null Integer. getContentWidth below works the same way.
     */
    @Override
    public final int getContentHeight() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, $_classLocalInfo, false, "getContentHeight()", new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer)proxyResult.result).intValue();
        }
        return webView.getContentHeight();
    }

    @Override
    public final int getContentWidth() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, $_classLocalInfo, false, "getContentWidth()", new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer)proxyResult.result).intValue();
        }
        return webView.getContentWidth();
    }

    /**
     * Takes five arguments that mix objects and primitives. The two Rects and the Bitmap go in as
     * they are, restoreVisibility goes in as Byte 1 or 0, and targetWidth is boxed as an Integer.
     * The type array lists Rect, Rect, Bitmap, Boolean.TYPE and Integer.TYPE in the same order.
     * The bitmap is passed on by reference and is not copied here.
     */
    @Override
    public final boolean getCurrentPageSnapshot(Rect framework, Rect exceptRect, Bitmap pageSnapshot, boolean restoreVisibility, int targetWidth) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {
                framework, exceptRect, pageSnapshot, new Byte(restoreVisibility ? (byte) 1 : (byte) 0), Integer.valueOf(targetWidth)
        }, this, $_classLocalInfo, false, "getCurrentPageSnapshot(android.graphics.Rect,android.graphics.Rect,android.graphics.Bitmap,boolean,int)", new Class[] {
                Rect.class, Rect.class, Bitmap.class, Boolean.TYPE,
                Integer.TYPE
        }, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean)proxyResult.result).booleanValue();
        }
        return webView.getCurrentPageSnapshot(framework, exceptRect, pageSnapshot, restoreVisibility, targetWidth);
    }

    @Override
    public final Bitmap getFavicon() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, $_classLocalInfo, false, "getFavicon()", new Class[0], Bitmap.class);
        if (proxyResult.isSupported) {
            return (Bitmap)proxyResult.result;
        }
        return webView.getFavicon();
    }

    @Override
    public final H5Plugin getH5NativeInput() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, $_classLocalInfo, false, "getH5NativeInput()", new Class[0], H5Plugin.class);
        if (proxyResult.isSupported) {
            return (H5Plugin)proxyResult.result;
        }
        return webView.getH5NativeInput();
    }

    @Override
    public final H5Plugin getH5NumInputKeyboard() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, $_classLocalInfo, false, "getH5NumInputKeyboard()", new Class[0], H5Plugin.class);
        if (proxyResult.isSupported) {
            return (H5Plugin)proxyResult.result;
        }
        return webView.getH5NumInputKeyboard();
    }

    @Override
    public final H5Page getH5Page() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, $_classLocalInfo, false, "getH5Page()", new Class[0], H5Page.class);
        if (proxyResult.isSupported) {
            return (H5Page)proxyResult.result;
        }
        return webView.getH5Page();
    }

    @Override
    public final APHitTestResult getHitTestResult() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, $_classLocalInfo, false, "getHitTestResult()", new Class[0], APHitTestResult.class);
        if (proxyResult.isSupported) {
            return (APHitTestResult)proxyResult.result;
        }
        return webView.getHitTestResult();
    }

    /**
     * The return class given to the proxy is String[].class, and a supported result is cast to
     * String[]. Whichever source supplies the array, it reaches the caller without copying.
     */
    @Override
    public final String[] getHttpAuthUsernamePassword(String host, String realm) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {
                host, realm
        }, this, $_classLocalInfo, false, "getHttpAuthUsernamePassword(java.lang.String,java.lang.String)", new Class[] {
                String.class, String.class
        }, String[] .class);
        if (proxyResult.isSupported) {
            return (String[])proxyResult.result;
        }
        return webView.getHttpAuthUsernamePassword(host, realm);
    }

    @Override
    public final APWebView getInternalContentView() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, $_classLocalInfo, false, "getInternalContentView()", new Class[0], APWebView.class);
        if (proxyResult.isSupported) {
            return (APWebView)proxyResult.result;
        }
        return webView.getInternalContentView();
    }

    @Override
    public final String getOriginalUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, $_classLocalInfo, false, "getOriginalUrl()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String)proxyResult.result;
        }
        return webView.getOriginalUrl();
    }

    @Override
    public final int getProgress() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, $_classLocalInfo, false, "getProgress()", new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer)proxyResult.result).intValue();
        }
        return webView.getProgress();
    }

    /**
     * A float result is cast to Float and unboxed. This is the only float-returning method here,
     * and its counterpart setScale boxes its argument with Float.valueOf.
     */
    @Override
    public final float getScale() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, $_classLocalInfo, false, "getScale()", new Class[0], Float.TYPE);
        if (proxyResult.isSupported) {
            return ((Float)proxyResult.result).floatValue();
        }
        return webView.getScale();
    }

    @Override
    public final int getScrollY() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, $_classLocalInfo, false, "getScrollY()", new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer)proxyResult.result).intValue();
        }
        return webView.getScrollY();
    }

    @Override
    public final APWebSettings getSettings() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, $_classLocalInfo, false, "getSettings()", new Class[0], APWebSettings.class);
        if (proxyResult.isSupported) {
            return (APWebSettings)proxyResult.result;
        }
        return webView.getSettings();
    }

    /**
     * Takes an int and returns an APWebSettings.TextSize. The return class given to the proxy is
     * that nested TextSize type, so a supported result must be of that type or null.
     */
    @Override
    public final APWebSettings.TextSize getTextSize(int instanceSize) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {
                Integer.valueOf(instanceSize)
        }, this, $_classLocalInfo, false, "getTextSize(int)", new Class[] {
                Integer.TYPE
        }, APWebSettings.TextSize.class);
        if (proxyResult.isSupported) {
            return (APWebSettings.TextSize)proxyResult.result;
        }
        return webView.getTextSize(instanceSize);
    }

    @Override
    public final String getTitle() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, $_classLocalInfo, false, "getTitle()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String)proxyResult.result;
        }
        return webView.getTitle();
    }

    @Override
    public final WebViewType getType() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, $_classLocalInfo, false, "getType()", new Class[0], WebViewType.class);
        if (proxyResult.isSupported) {
            return (WebViewType)proxyResult.result;
        }
        return webView.getType();
    }

    @Override
    public final String getUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, $_classLocalInfo, false, "getUrl()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String)proxyResult.result;
        }
        return webView.getUrl();
    }

    @Override
    public final String getVersion() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, $_classLocalInfo, false, "getVersion()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String)proxyResult.result;
        }
        return webView.getVersion();
    }

    @Override
    public final View getView() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, $_classLocalInfo, false, "getView()", new Class[0], View.class);
        if (proxyResult.isSupported) {
            return (View)proxyResult.result;
        }
        return webView.getView();
    }

    /**
     * Takes its answer from the container's chromeClient field, not from the wrapped view. What it
     * returns therefore depends on how that field is filled, not on setWebChromeClient in this
     * class.
     */
    @Override
    public final APWebChromeClient getWebChromeClient() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, $_classLocalInfo, false, "getWebChromeClient()", new Class[0], APWebChromeClient.class);
        if (proxyResult.isSupported) {
            return (APWebChromeClient)proxyResult.result;
        }
        return this.container.chromeClient;
    }

    /**
     * Unlike every other method here, it makes no PatchProxy call, so no proxy result can replace
     * its answer. It simply returns the public field.
     */
    @Override
    public final NXH5WebViewClientAdapter getWebViewClient() {
        return webViewClient;
    }

    @Override
    public final int getWebViewIndex() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, $_classLocalInfo, false, "getWebViewIndex()", new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer)proxyResult.result).intValue();
        }
        return webView.getWebViewIndex();
    }

    /**
     * Does not check canGoBack first. Deciding whether a step back is possible is left to the view
     * or the caller, and goForward below works the same way.
     */
    @Override
    public final void goBack() {
        if (PatchProxy.proxy(new Object[0], this, $_classLocalInfo, false, "goBack()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        webView.goBack();
    }

    /**
     * The parameter i is the step count and is passed to the view unchanged. Negative or
     * out-of-range values are neither rejected nor clamped here.
     */
    @Override
    public final void goBackOrForward(int i) {
        if (PatchProxy.proxy(new Object[] {
                Integer.valueOf(i)
        }, this, $_classLocalInfo, false, "goBackOrForward(int)", new Class[] {
                Integer.TYPE
        }, Void.TYPE).isSupported) {
            return;
        }
        webView.goBackOrForward(i);
    }

    @Override
    public final void goForward() {
        if (PatchProxy.proxy(new Object[0], this, $_classLocalInfo, false, "goForward()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        webView.goForward();
    }

    /**
     * Passes the flag through as is. The adapter records nothing about whether init has run, so
     * the order of calls around init is left to the view and its owner.
     */
    @Override
    public final void init(boolean isUcExtension) {
        if (PatchProxy.proxy(new Object[] {
            new Byte(isUcExtension ? (byte) 1 : (byte) 0)
        }, this, $_classLocalInfo, false, "init(boolean)", new Class[] {
            Boolean.TYPE
        }, Void.TYPE).isSupported) {
            return;
        }
        webView.init(isUcExtension);
    }

    @Override
    public final void invokeZoomPicker() {
        if (PatchProxy.proxy(new Object[0], this, $_classLocalInfo, false, "invokeZoomPicker()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        webView.invokeZoomPicker();
    }

    @Override
    public final boolean isPaused() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, $_classLocalInfo, false, "isPaused()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean)proxyResult.result).booleanValue();
        }
        return webView.isPaused();
    }


    /**
     * All three strings are passed to the view without null or format checks.
     */
    @Override
    public final void loadData(String data, String mime, String encoding) {
        if (PatchProxy.proxy(new Object[] {
                data, mime, encoding
        }, this, $_classLocalInfo, false, "loadData(java.lang.String,java.lang.String,java.lang.String)", new Class[] {
                String.class, String.class, String.class
        }, Void.TYPE).isSupported) {
            return;
        }
        webView.loadData(data, mime, encoding);
    }

    /**
     * The five String parameters appear in the same order in the argument array, the signature
     * string and the type array. The type array is split over two lines but still holds five
     * entries.
     */
    @Override
    public final void loadDataWithBaseURL(String baseUrl, String data, String mime, String encoding, String historyUrl) {
        if (PatchProxy.proxy(new Object[] {
                baseUrl, data, mime, encoding, historyUrl
        }, this, $_classLocalInfo, false, "loadDataWithBaseURL(java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String)", new Class[] {
                String.class, String.class, String.class, String.class,
                String.class
        }, Void.TYPE).isSupported) {
            return;
        }
        webView.loadDataWithBaseURL(baseUrl, data, mime, encoding, historyUrl);
    }

    /**
     * This overload passes a signature string and type array with only java.lang.String, while the
     * overload with headers adds java.util.Map. The proxy call can therefore tell the two apart.
     */
    @Override
    public final void loadUrl(String url) {
        if (PatchProxy.proxy(new Object[] {
            url
        }, this, $_classLocalInfo, false, "loadUrl(java.lang.String)", new Class[] {
            String.class
        }, Void.TYPE).isSupported) {
            return;
        }
        webView.loadUrl(url);
    }


    /**
     * The header map is passed to the view by reference. A null map is not replaced with an empty
     * one here.
     */
    @Override
    public final void loadUrl(String url, Map<String, String> extraHeaders) {
        if (PatchProxy.proxy(new Object[] {
                url, extraHeaders
        }, this, $_classLocalInfo, false, "loadUrl(java.lang.String,java.util.Map)", new Class[] {
                String.class, Map.class
        }, Void.TYPE).isSupported) {
            return;
        }
        webView.loadUrl(url, extraHeaders);
    }


    /**
     * onPause, onRelease and onResume are each forwarded one to one. The adapter keeps no paused
     * flag of its own, and isPaused asks the view.
     */
    @Override
    public final void onPause() {
        if (PatchProxy.proxy(new Object[0], this, $_classLocalInfo, false, "onPause()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        webView.onPause();
    }

    @Override
    public final void onRelease() {
        if (PatchProxy.proxy(new Object[0], this, $_classLocalInfo, false, "onRelease()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        webView.onRelease();
    }

    @Override
    public final void onResume() {
        if (PatchProxy.proxy(new Object[0], this, $_classLocalInfo, false, "onResume()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        webView.onResume();
    }

    /**
     * Reads the view's horizontal overlay setting. setHorizontalScrollbarOverlay further down
     * writes it, and the vertical pair mirrors both methods.
     */
    @Override
    public final boolean overlayHorizontalScrollbar() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, $_classLocalInfo, false, "overlayHorizontalScrollbar()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean)proxyResult.result).booleanValue();
        }
        return webView.overlayHorizontalScrollbar();
    }

    @Override
    public final boolean overlayVerticalScrollbar() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, $_classLocalInfo, false, "overlayVerticalScrollbar()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean)proxyResult.result).booleanValue();
        }
        return webView.overlayVerticalScrollbar();
    }

    /**
     * The boolean argument goes in as a Byte and the result comes back as a Boolean, so both
     * conversions happen in one call. pageUp below mirrors it with its top flag.
     */
    @Override
    public final boolean pageDown(boolean bottom) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {
            new Byte(bottom ? (byte) 1 : (byte) 0)
        }, this, $_classLocalInfo, false, "pageDown(boolean)", new Class[] {
            Boolean.TYPE
        }, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean)proxyResult.result).booleanValue();
        }
        return webView.pageDown(bottom);
    }


    @Override
    public final boolean pageUp(boolean top) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {
            new Byte(top ? (byte) 1 : (byte) 0)
        }, this, $_classLocalInfo, false, "pageUp(boolean)", new Class[] {
            Boolean.TYPE
        }, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean)proxyResult.result).booleanValue();
        }
        return webView.pageUp(top);
    }

    /**
     * The signature string writes the parameter type as byte[], and the type array uses
     * byte[].class. postData is passed on as the same array, not a copy.
     */
    @Override
    public final void postUrl(String url, byte[] postData) {
        if (PatchProxy.proxy(new Object[] {
                url, postData
        }, this, $_classLocalInfo, false, "postUrl(java.lang.String,byte[])", new Class[] {
                String.class, byte[].class
        }, Void.TYPE).isSupported) {
            return;
        }
        webView.postUrl(url, postData);
    }


    @Override
    public final void reload() {
        if (PatchProxy.proxy(new Object[0], this, $_classLocalInfo, false, "reload()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        webView.reload();
    }


    /**
     * The counterpart of addJavascriptInterface. The name is not checked against names added
     * earlier; it goes straight to the view.
     */
    @Override
    public final void removeJavascriptInterface(String interfaceName) {
        if (PatchProxy.proxy(new Object[] {
            interfaceName
        }, this, $_classLocalInfo, false, "removeJavascriptInterface(java.lang.String)", new Class[] {
            String.class
        }, Void.TYPE).isSupported) {
            return;
        }
        webView.removeJavascriptInterface(interfaceName);
    }

    /**
     * Hands the Bundle to the view and returns the view's back-forward list, or the proxy's when
     * supported. saveState below has the same shape with the outgoing Bundle.
     */
    @Override
    public final APWebBackForwardList restoreState(Bundle inState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {
                inState
        }, this, $_classLocalInfo, false, "restoreState(android.os.Bundle)", new Class[] {
                Bundle.class
        }, APWebBackForwardList.class);
        if (proxyResult.isSupported) {
            return (APWebBackForwardList)proxyResult.result;
        }
        return webView.restoreState(inState);
    }

    /**
     * Host, username and password go as plain strings into the Object array given to the proxy,
     * and then to the view. The adapter stores none of them.
     */
    @Override
    public final void savePassword(String host, String username, String password) {
        if (PatchProxy.proxy(new Object[] {
                host, username, password
        }, this, $_classLocalInfo, false, "savePassword(java.lang.String,java.lang.String,java.lang.String)", new Class[] {
                String.class, String.class, String.class
        }, Void.TYPE).isSupported) {
            return;
        }
        webView.savePassword(host, username, password);
    }

    @Override
    public final APWebBackForwardList saveState(Bundle outState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {
                outState
        }, this, $_classLocalInfo, false, "saveState(android.os.Bundle)", new Class[] {
                Bundle.class
        }, APWebBackForwardList.class);
        if (proxyResult.isSupported) {
            return (APWebBackForwardList)proxyResult.result;
        }
        return webView.saveState(outState);
    }


    @Override
    public final void setAPWebViewListener(APWebViewListener listener) {
        if (PatchProxy.proxy(new Object[] {
                listener
        }, this, $_classLocalInfo, false, "setAPWebViewListener(com.alipay.mobile.nebula.webview.APWebViewListener)", new Class[] {
                APWebViewListener.class
        }, Void.TYPE).isSupported) {
            return;
        }
        webView.setAPWebViewListener(listener);
    }

    @Override
    public final void setDownloadListener(APDownloadListener listener) {
        if (PatchProxy.proxy(new Object[] {
                listener
        }, this, $_classLocalInfo, false, "setDownloadListener(com.alipay.mobile.nebula.webview.APDownloadListener)", new Class[] {
                APDownloadListener.class
        }, Void.TYPE).isSupported) {
            return;
        }
        webView.setDownloadListener(listener);
    }


    /**
     * Stores the listener on the wrapper first, when there is one, and then sets it on the view,
     * so both hold the same listener. Passing null writes null to the wrapper field and passes
     * null on to the view. When the wrapper is null, only the view receives the listener.
     */
    @Override
    public final void setH5OverScrollListener(H5OverScrollListener l) {
        if (PatchProxy.proxy(new Object[] {
                l
        }, this, $_classLocalInfo, false, "setH5OverScrollListener(com.alipay.mobile.nebula.refresh.H5OverScrollListener)", new Class[] {
                H5OverScrollListener.class
        }, Void.TYPE).isSupported) {
            return;
        }
        if (wrapper != null) {
            wrapper.overScrollListener = l;
        }
        webView.setH5OverScrollListener(l);
    }

    @Override
    public final void setHorizontalScrollBarEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[] {
            new Byte(enabled ? (byte) 1 : (byte) 0)
        }, this, $_classLocalInfo, false, "setHorizontalScrollBarEnabled(boolean)", new Class[] {
            Boolean.TYPE
        }, Void.TYPE).isSupported) {
            return;
        }
        webView.setHorizontalScrollBarEnabled(enabled);
    }

    @Override
    public final void setHorizontalScrollbarOverlay(boolean overlay) {
        if (PatchProxy.proxy(new Object[] {
            new Byte(overlay ? (byte) 1 : (byte) 0)
        }, this, $_classLocalInfo, false, "setHorizontalScrollbarOverlay(boolean)", new Class[] {
            Boolean.TYPE
        }, Void.TYPE).isSupported) {
            return;
        }
        webView.setHorizontalScrollbarOverlay(overlay);
    }


    /**
     * Four strings in the order host, realm, username, password. getHttpAuthUsernamePassword above
     * takes the same host and realm pair.
     */
    @Override
    public final void setHttpAuthUsernamePassword(String host, String realm, String username, String password) {
        if (PatchProxy.proxy(new Object[] {
                host, realm, username, password
        }, this, $_classLocalInfo, false, "setHttpAuthUsernamePassword(java.lang.String,java.lang.String,java.lang.String,java.lang.String)", new Class[] {
                String.class, String.class, String.class, String.class
        }, Void.TYPE).isSupported) {
            return;
        }
        webView.setHttpAuthUsernamePassword(host, realm, username, password);
    }


    /**
     * scaleInPercent is boxed with Integer.valueOf and passed on with no range check. For example,
     * 0 or a negative value reaches the view as is.
     */
    @Override
    public final void setInitialScale(int scaleInPercent) {
        if (PatchProxy.proxy(new Object[] {
                Integer.valueOf(scaleInPercent)
        }, this, $_classLocalInfo, false, "setInitialScale(int)", new Class[] {
                Integer.TYPE
        }, Void.TYPE).isSupported) {
            return;
        }
        webView.setInitialScale(scaleInPercent);
    }

    @Override
    public final void setNetworkAvailable(boolean networkUp) {
        if (PatchProxy.proxy(new Object[] {
            new Byte(networkUp ? (byte) 1 : (byte) 0)
        }, this, $_classLocalInfo, false, "setNetworkAvailable(boolean)", new Class[] {
            Boolean.TYPE
        }, Void.TYPE).isSupported) {
            return;
        }
        webView.setNetworkAvailable(networkUp);
    }


    /**
     * Unlike setH5OverScrollListener, this callback goes only to the view; the wrapper is not told
     * about it.
     */
    @Override
    public final void setOnScrollChangedCallback(H5ScrollChangedCallback l) {
        if (PatchProxy.proxy(new Object[] {
                l
        }, this, $_classLocalInfo, false, "setOnScrollChangedCallback(com.alipay.mobile.nebula.webview.H5ScrollChangedCallback)", new Class[] {
                H5ScrollChangedCallback.class
        }, Void.TYPE).isSupported) {
            return;
        }
        webView.setOnScrollChangedCallback(l);
    }

    @Override
    public final void setScale(float scale) {
        if (PatchProxy.proxy(new Object[] {
            Float.valueOf(scale)
        }, this, $_classLocalInfo, false, "setScale(float)", new Class[] {
            Float.TYPE
        }, Void.TYPE).isSupported) {
            return;
        }
        webView.setScale(scale);
    }

    /**
     * Takes a plain int size, while getTextSize turns an int into a TextSize in the view. The
     * adapter does no conversion between the two.
     */
    @Override
    public final void setTextSize(int size) {
        if (PatchProxy.proxy(new Object[] {
            Integer.valueOf(size)
        }, this, $_classLocalInfo, false, "setTextSize(int)", new Class[] {
            Integer.TYPE
        }, Void.TYPE).isSupported) {
            return;
        }
        webView.setTextSize(size);
    }


    @Override
    public final void setVerticalScrollBarEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[] {
            new Byte(enabled ? (byte) 1 : (byte) 0)
        }, this, $_classLocalInfo, false, "setVerticalScrollBarEnabled(boolean)", new Class[] {
            Boolean.TYPE
        }, Void.TYPE).isSupported) {
            return;
        }
        webView.setVerticalScrollBarEnabled(enabled);
    }

    @Override
    public final void setVerticalScrollbarOverlay(boolean overlay) {
        if (PatchProxy.proxy(new Object[] {
            new Byte(overlay ? (byte) 1 : (byte) 0)
        }, this, $_classLocalInfo, false, "setVerticalScrollbarOverlay(boolean)", new Class[] {
            Boolean.TYPE
        }, Void.TYPE).isSupported) {
            return;
        }
        webView.setVerticalScrollbarOverlay(overlay);
    }

    /**
     * Writes the client only to the view. The container's chromeClient field, which
     * getWebChromeClient returns, is not updated here.
     */
    @Override
    public final void setWebChromeClient(APWebChromeClient client) {
        if (PatchProxy.proxy(new Object[] {
                client
        }, this, $_classLocalInfo, false, "setWebChromeClient(com.alipay.mobile.nebula.webview.APWebChromeClient)", new Class[] {
                APWebChromeClient.class
        }, Void.TYPE).isSupported) {
            return;
        }
        webView.setWebChromeClient(client);
    }

    /**
     * Called on the wrapped instance and forwarded with the usual flag encoded as a Byte.
     */
    @Override
    public final void setWebContentsDebuggingEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[] {
            new Byte(enabled ? (byte) 1 : (byte) 0)
        }, this, $_classLocalInfo, false, "setWebContentsDebuggingEnabled(boolean)", new Class[] {
            Boolean.TYPE
        }, Void.TYPE).isSupported) {
            return;
        }
        webView.setWebContentsDebuggingEnabled(enabled);
    }

    /**
     * Passes the APWebViewClient to the view. It does not touch the public webViewClient field,
     * which holds a different type, NXH5WebViewClientAdapter.
     */
    @Override
    public final void setWebViewClient(APWebViewClient client) {
        if (PatchProxy.proxy(new Object[] {
                client
        }, this, $_classLocalInfo, false, "setWebViewClient(com.alipay.mobile.nebula.webview.APWebViewClient)", new Class[] {
                APWebViewClient.class
        }, Void.TYPE).isSupported) {
            return;
        }
        webView.setWebViewClient(client);
    }

    @Override
    public final void stopLoading() {
        if (PatchProxy.proxy(new Object[0], this, $_classLocalInfo, false, "stopLoading()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        webView.stopLoading();
    }


    /**
     * Returns the view's boolean, or the proxy's when supported, under the same non-null Boolean
     * rule as canGoBack. zoomOut below is identical apart from the direction.
     */
    @Override
    public final boolean zoomIn() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, $_classLocalInfo, false, "zoomIn()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean)proxyResult.result).booleanValue();
        }
        return webView.zoomIn();
    }

    @Override
    public final boolean zoomOut() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, $_classLocalInfo, false, "zoomOut()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean)proxyResult.result).booleanValue();
        }
        return webView.zoomOut();
    }

}
