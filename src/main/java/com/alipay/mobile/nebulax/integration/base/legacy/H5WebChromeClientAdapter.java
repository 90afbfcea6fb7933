/*
 * Forwards web-page chrome callbacks, such as JS dialogs, progress, titles, icons, windows,
 * geolocation prompts, custom views and file choosers, from the H5WebChromeClient type to an
 * APWebChromeClient. That client is taken from an NXView. bindTarget must run first and store the
 * client in chromeClient. Each callback then runs in a fixed order: PatchProxy.proxy may answer
 * the call outright; otherwise checkAndLog throws IllegalStateException while nothing is bound,
 * and the call is passed unchanged to chromeClient, whose return value is handed back. Primitive
 * arguments are boxed for the proxy, and primitive results are unboxed from proxy.result.
 */
package com.alipay.mobile.nebulax.integration.base.legacy;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.h5container.api.NXH5WebViewAdapter;
import com.alipay.mobile.nebula.webview.APJsPromptResult;
import com.alipay.mobile.nebula.webview.APJsResult;
import com.alipay.mobile.nebula.webview.APWebChromeClient;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebulacore.web.H5WebChromeClient;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.NXView;

public class H5WebChromeClientAdapter extends H5WebChromeClient {
    /**
     * Passed to every PatchProxy.proxy call below, including the one inside checkAndLog. This
     * class never assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The forwarding target, set only by bindTarget. It stays null until a suitable NXView is
     * bound, and every forwarding method depends on it being non-null.
     */
    private APWebChromeClient chromeClient;

    // Throws when no target chrome client has been bound yet
    private void checkAndLog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "checkAndLog()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.chromeClient == null) {
            throw new IllegalStateException("Function Not Allow Call");
        }
    }

    /**
     * Reads the chrome client from the view's H5WebViewAdapter. If the view does not qualify, the
     * method returns silently and leaves any earlier binding in place rather than clearing it.
     */
    public void bindTarget(NXView view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "bindTarget(com.alipay.mobile.nebulax.engine.api.NXView)", new Class[]{NXView.class}, Void.TYPE).isSupported) {
            return;
        }
        // All three checks are needed. The view can be null, its adapter can be null, and only an
        // NXH5WebViewAdapter offers getWebChromeClient. In any of those cases, nothing changes.
        if (view != null && view.getH5WebViewAdapter() != null && (view.getH5WebViewAdapter() instanceof NXH5WebViewAdapter)) {
            // The value returned by getWebChromeClient is stored as it is. If it is null, a later
            // callback fails in checkAndLog just as if bindTarget had never run.
            this.chromeClient = ((NXH5WebViewAdapter) view.getH5WebViewAdapter()).getWebChromeClient();
            // The log line shows the bound client's string form under the tag
            // NebulaXInt.H5WebChromeClientAdapter.
            NXLogger.d("NebulaXInt.H5WebChromeClientAdapter", "bindTarget:" + this.chromeClient);
        }
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getDefaultVideoPoster()", new Class[0], Bitmap.class);
        // A supported proxy result is returned even when nothing is bound, because the proxy check
        // comes before checkAndLog.
        if (proxy.isSupported) {
            return (Bitmap) proxy.result;
        }
        // Calling checkAndLog before forwarding turns a missing binding into
        // IllegalStateException("Function Not Allow Call") rather than a NullPointerException on
        // the next line.
        checkAndLog();
        return this.chromeClient.getDefaultVideoPoster();
    }

    @Override
    public View getVideoLoadingProgressView() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getVideoLoadingProgressView()", new Class[0], View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        checkAndLog();
        return this.chromeClient.getVideoLoadingProgressView();
    }

    @Override
    public void getVisitedHistory(ValueCallback<String[]> valueCallback) {
        if (PatchProxy.proxy(new Object[]{valueCallback}, this, changeQuickRedirect, false, "getVisitedHistory(android.webkit.ValueCallback)", new Class[]{ValueCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        checkAndLog();
        // The caller's callback is handed on as it is. The adapter never invokes it itself, so
        // when it is called depends on the bound client.
        this.chromeClient.getVisitedHistory(valueCallback);
    }

    @Override
    public void onCloseWindow(APWebView webView) {
        if (PatchProxy.proxy(new Object[]{webView}, this, changeQuickRedirect, false, "onCloseWindow(com.alipay.mobile.nebula.webview.APWebView)", new Class[]{APWebView.class}, Void.TYPE).isSupported) {
            return;
        }
        checkAndLog();
        this.chromeClient.onCloseWindow(webView);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{consoleMessage}, this, changeQuickRedirect, false, "onConsoleMessage(android.webkit.ConsoleMessage)", new Class[]{ConsoleMessage.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            // For boolean methods the proxy is asked for Boolean.TYPE, and its result is read as a
            // Boolean and then unboxed. A null result would throw here.
            return ((Boolean) proxy.result).booleanValue();
        }
        checkAndLog();
        return this.chromeClient.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onCreateWindow(APWebView webView, boolean isDialog, boolean isUserGesture, Message message) {
        // The two boolean flags travel to the proxy as Byte values, 1 for true and 0 for false,
        // while the Class array still declares them as Boolean.TYPE. For example, isDialog=false
        // with isUserGesture=true becomes the bytes 0 and 1.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{webView, new Byte(isDialog ? (byte) 1 : (byte) 0), new Byte(isUserGesture ? (byte) 1 : (byte) 0), message}, this, changeQuickRedirect, false, "onCreateWindow(com.alipay.mobile.nebula.webview.APWebView,boolean,boolean,android.os.Message)", new Class[]{APWebView.class, Boolean.TYPE, Boolean.TYPE, Message.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        checkAndLog();
        // The webView, both flags and the Message go to the bound client unchanged, and its
        // boolean answer becomes this method's result.
        return this.chromeClient.onCreateWindow(webView, isDialog, isUserGesture, message);
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onGeolocationPermissionsHidePrompt()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        checkAndLog();
        this.chromeClient.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Both the origin string and the geolocation callback go into the argument array. The
        // nested Callback type appears in the signature string with a $ separator.
        if (PatchProxy.proxy(new Object[]{origin, callback}, this, changeQuickRedirect, false, "onGeolocationPermissionsShowPrompt(java.lang.String,android.webkit.GeolocationPermissions$Callback)", new Class[]{String.class, GeolocationPermissions.Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        checkAndLog();
        this.chromeClient.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onHideCustomView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onHideCustomView()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        checkAndLog();
        this.chromeClient.onHideCustomView();
    }

    @Override
    public boolean onJsAlert(APWebView webView, String url, String message, APJsResult jsResult) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{webView, url, message, jsResult}, this, changeQuickRedirect, false, "onJsAlert(com.alipay.mobile.nebula.webview.APWebView,java.lang.String,java.lang.String,com.alipay.mobile.nebula.webview.APJsResult)", new Class[]{APWebView.class, String.class, String.class, APJsResult.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        checkAndLog();
        return this.chromeClient.onJsAlert(webView, url, message, jsResult);
    }

    @Override
    public boolean onJsBeforeUnload(APWebView webView, String url, String message, APJsResult jsResult) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{webView, url, message, jsResult}, this, changeQuickRedirect, false, "onJsBeforeUnload(com.alipay.mobile.nebula.webview.APWebView,java.lang.String,java.lang.String,com.alipay.mobile.nebula.webview.APJsResult)", new Class[]{APWebView.class, String.class, String.class, APJsResult.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        checkAndLog();
        return this.chromeClient.onJsBeforeUnload(webView, url, message, jsResult);
    }

    @Override
    public boolean onJsConfirm(APWebView webView, String url, String message, APJsResult jsResult) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{webView, url, message, jsResult}, this, changeQuickRedirect, false, "onJsConfirm(com.alipay.mobile.nebula.webview.APWebView,java.lang.String,java.lang.String,com.alipay.mobile.nebula.webview.APJsResult)", new Class[]{APWebView.class, String.class, String.class, APJsResult.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        checkAndLog();
        return this.chromeClient.onJsConfirm(webView, url, message, jsResult);
    }

    @Override
    public boolean onJsPrompt(APWebView webView, String url, String message, String defaultValue, APJsPromptResult promptResult) {
        // onJsPrompt is the only JS dialog callback here with five arguments. It adds defaultValue
        // and uses APJsPromptResult instead of APJsResult, and the descriptor arrays list all five
        // in order.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{webView, url, message, defaultValue, promptResult}, this, changeQuickRedirect, false, "onJsPrompt(com.alipay.mobile.nebula.webview.APWebView,java.lang.String,java.lang.String,java.lang.String,com.alipay.mobile.nebula.webview.APJsPromptResult)", new Class[]{APWebView.class, String.class, String.class, String.class, APJsPromptResult.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        checkAndLog();
        return this.chromeClient.onJsPrompt(webView, url, message, defaultValue, promptResult);
    }

    @Override
    public void onProgressChanged(APWebView webView, int progress) {
        // The int progress is boxed as an Integer for the proxy and declared as Integer.TYPE. The
        // original int is forwarded if the proxy declines.
        if (PatchProxy.proxy(new Object[]{webView, new Integer(progress)}, this, changeQuickRedirect, false, "onProgressChanged(com.alipay.mobile.nebula.webview.APWebView,int)", new Class[]{APWebView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        checkAndLog();
        this.chromeClient.onProgressChanged(webView, progress);
    }

    @Override
    public void onReceivedIcon(APWebView webView, Bitmap bitmap) {
        if (PatchProxy.proxy(new Object[]{webView, bitmap}, this, changeQuickRedirect, false, "onReceivedIcon(com.alipay.mobile.nebula.webview.APWebView,android.graphics.Bitmap)", new Class[]{APWebView.class, Bitmap.class}, Void.TYPE).isSupported) {
            return;
        }
        checkAndLog();
        this.chromeClient.onReceivedIcon(webView, bitmap);
    }

    @Override
    public void onReceivedTitle(APWebView webView, String title) {
        if (PatchProxy.proxy(new Object[]{webView, title}, this, changeQuickRedirect, false, "onReceivedTitle(com.alipay.mobile.nebula.webview.APWebView,java.lang.String)", new Class[]{APWebView.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        checkAndLog();
        this.chromeClient.onReceivedTitle(webView, title);
    }

    @Override
    public void onReceivedTouchIconUrl(APWebView webView, String url, boolean precomposed) {
        // As in onCreateWindow, precomposed is sent to the proxy as the byte 1 or 0.
        if (PatchProxy.proxy(new Object[]{webView, url, new Byte(precomposed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "onReceivedTouchIconUrl(com.alipay.mobile.nebula.webview.APWebView,java.lang.String,boolean)", new Class[]{APWebView.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        checkAndLog();
        this.chromeClient.onReceivedTouchIconUrl(webView, url, precomposed);
    }

    @Override
    public void onRelease() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onRelease()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Unlike the other callbacks, onRelease forwards nothing and leaves chromeClient bound.
        // Its only effect after the proxy check is to throw if no client was ever bound.
        checkAndLog();
    }

    @Override
    public void onRequestFocus(APWebView webView) {
        if (PatchProxy.proxy(new Object[]{webView}, this, changeQuickRedirect, false, "onRequestFocus(com.alipay.mobile.nebula.webview.APWebView)", new Class[]{APWebView.class}, Void.TYPE).isSupported) {
            return;
        }
        checkAndLog();
        this.chromeClient.onRequestFocus(webView);
    }

    @Override
    public void onShowCustomView(View view, APWebChromeClient.CustomViewCallback customViewCallback) {
        // The callback type is the nested APWebChromeClient.CustomViewCallback, written with a $
        // in the signature string.
        if (PatchProxy.proxy(new Object[]{view, customViewCallback}, this, changeQuickRedirect, false, "onShowCustomView(android.view.View,com.alipay.mobile.nebula.webview.APWebChromeClient$CustomViewCallback)", new Class[]{View.class, APWebChromeClient.CustomViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        checkAndLog();
        this.chromeClient.onShowCustomView(view, customViewCallback);
    }

    @Override
    public void openFileChooser(ValueCallback valueCallback, boolean flag) {
        // The ValueCallback parameter is a raw type, so the descriptor names
        // android.webkit.ValueCallback with no type argument.
        if (PatchProxy.proxy(new Object[]{valueCallback, new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "openFileChooser(android.webkit.ValueCallback,boolean)", new Class[]{ValueCallback.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        checkAndLog();
        // The raw callback and the boolean flag are forwarded unchanged, and any reply to the file
        // request comes from the bound client.
        this.chromeClient.openFileChooser(valueCallback, flag);
    }
}
