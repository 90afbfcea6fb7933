/*
 * These overrides route legacy H5WebViewClient callbacks to an NXH5WebViewClientAdapter taken from
 * an NXView, so code that expects the older client type is served by the newer client. bindTarget
 * must succeed first: it stores that client in target, and until then checkAndLog throws
 * IllegalStateException from each guarded method. Every override first offers the call to
 * PatchProxy through the static changeQuickRedirect; when the dispatch reports isSupported, its
 * result is returned or the void call ends. Otherwise the guard runs and the unchanged arguments
 * go to target. onRelease and setCheckingUrl stop after the guard, and setWebProvider only logs.
 */
package com.alipay.mobile.nebulax.integration.base.legacy;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.WebResourceResponse;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.h5container.api.NXH5WebViewAdapter;
import com.alipay.mobile.h5container.api.NXH5WebViewClientAdapter;
import com.alipay.mobile.nebula.appcenter.api.H5ContentProvider;
import com.alipay.mobile.nebula.webview.APHttpAuthHandler;
import com.alipay.mobile.nebula.webview.APSslErrorHandler;
import com.alipay.mobile.nebula.webview.APWebResourceRequest;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebulacore.web.H5WebViewClient;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.NXView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class H5ViewClientAdapter extends H5WebViewClient {

    /**
     * Static and shared by every PatchProxy call in this class, including the one in checkAndLog,
     * so a single value controls dispatch for all overrides.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned only in bindTarget, to whatever getWebViewClient returns, and read by every
     * forwarding method after the guard.
     */
    private NXH5WebViewClientAdapter target;

    // Calls are only allowed once a target client has been bound.
    private void checkAndLog() {
        // Both conditions must hold for the exception: the dispatch did not handle the check, and
        // no target is bound. Once bindTarget has stored a non-null client, the guard returns
        // silently on every later call.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "checkAndLog()", new Class[0], Void.TYPE).isSupported && this.target == null) {
            throw new IllegalStateException("Function Not Allow Call");
        }
    }

    /**
     * May be called more than once to rebind. A null view, a view whose adapter is null, or an
     * adapter of another type leaves the current target as it was.
     */
    public void bindTarget(NXView nxView) {
        // The && chain short-circuits, so a null nxView is never dereferenced. getH5WebViewAdapter
        // is called again for each check and for the cast, so all of these calls must return the
        // same adapter.
        if (!PatchProxy.proxy(new Object[]{nxView}, this, changeQuickRedirect, false, "bindTarget(com.alipay.mobile.nebulax.engine.api.NXView)", new Class[]{NXView.class}, Void.TYPE).isSupported && nxView != null && nxView.getH5WebViewAdapter() != null) {
            if (nxView.getH5WebViewAdapter() instanceof NXH5WebViewAdapter) {
                // If getWebViewClient returns null, target becomes null, the debug log records
                // that value, and later guarded calls keep throwing.
                this.target = ((NXH5WebViewAdapter) nxView.getH5WebViewAdapter()).getWebViewClient();
                NXLogger.d("NebulaXInt.H5ViewClientAdapter", "bindTarget:" + this.target);
            }
        }
    }

    @Override
    public void doUpdateVisitedHistory(APWebView webView, String url, boolean isReload) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, while the Class array still
        // names Boolean.TYPE; a reload therefore passes Byte 1 to the dispatch. Target receives
        // the original boolean.
        if (!PatchProxy.proxy(new Object[]{webView, url, Byte.valueOf(isReload ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "doUpdateVisitedHistory(com.alipay.mobile.nebula.webview.APWebView,java.lang.String,boolean)", new Class[]{APWebView.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            checkAndLog();
            this.target.doUpdateVisitedHistory(webView, url, isReload);
        }
    }

    @Override
    public String getJSBridge() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getJSBridge()", new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Every String-returning method follows this order: a handled dispatch wins, then the
        // guard, then target's value is returned without change, null included.
        checkAndLog();
        return this.target.getJSBridge();
    }

    @Override
    public String getPageUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getPageUrl()", new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        checkAndLog();
        return this.target.getPageUrl();
    }

    @Override
    public String getRedirectUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getRedirectUrl()", new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        checkAndLog();
        return this.target.getRedirectUrl();
    }

    @Override
    public Map getRequestMap() {
        // Raw Map type: the caller receives the same map reference that target returns, with no
        // copy or cast.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getRequestMap()", new Class[0], Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        checkAndLog();
        return this.target.getRequestMap();
    }

    @Override
    public String getShareUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getShareUrl()", new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        checkAndLog();
        return this.target.getShareUrl();
    }

    @Override
    public void onFirstVisuallyRender(APWebView webView) {
        if (!PatchProxy.proxy(new Object[]{webView}, this, changeQuickRedirect, false, "onFirstVisuallyRender(com.alipay.mobile.nebula.webview.APWebView)", new Class[]{APWebView.class}, Void.TYPE).isSupported) {
            checkAndLog();
            // The void callbacks below all follow this shape: skip when dispatched, otherwise
            // guard, then pass every argument through to target unmodified.
            this.target.onFirstVisuallyRender(webView);
        }
    }

    @Override
    public void onFormResubmission(APWebView view, Message dontResend, Message resend) {
        if (!PatchProxy.proxy(new Object[]{view, dontResend, resend}, this, changeQuickRedirect, false, "onFormResubmission(com.alipay.mobile.nebula.webview.APWebView,android.os.Message,android.os.Message)", new Class[]{APWebView.class, Message.class, Message.class}, Void.TYPE).isSupported) {
            checkAndLog();
            this.target.onFormResubmission(view, dontResend, resend);
        }
    }

    @Override
    public void onLoadResource(APWebView webView, String url) {
        if (!PatchProxy.proxy(new Object[]{webView, url}, this, changeQuickRedirect, false, "onLoadResource(com.alipay.mobile.nebula.webview.APWebView,java.lang.String)", new Class[]{APWebView.class, String.class}, Void.TYPE).isSupported) {
            checkAndLog();
            this.target.onLoadResource(webView, url);
        }
    }

    @Override
    public void onPageFinished(APWebView webView, String url, long loadTime) {
        // loadTime is boxed in a new Long only for the dispatch array and paired with Long.TYPE;
        // target still receives the primitive.
        if (!PatchProxy.proxy(new Object[]{webView, url, new Long(loadTime)}, this, changeQuickRedirect, false, "onPageFinished(com.alipay.mobile.nebula.webview.APWebView,java.lang.String,long)", new Class[]{APWebView.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            checkAndLog();
            this.target.onPageFinished(webView, url, loadTime);
        }
    }

    @Override
    public void onPageStarted(APWebView webView, String url, Bitmap favicon) {
        if (!PatchProxy.proxy(new Object[]{webView, url, favicon}, this, changeQuickRedirect, false, "onPageStarted(com.alipay.mobile.nebula.webview.APWebView,java.lang.String,android.graphics.Bitmap)", new Class[]{APWebView.class, String.class, Bitmap.class}, Void.TYPE).isSupported) {
            checkAndLog();
            this.target.onPageStarted(webView, url, favicon);
        }
    }

    @Override
    public void onReceivedError(APWebView webView, int errorCode, String errorDesc, String failedUrl) {
        // errorCode is boxed as an Integer for the dispatch. Only the descriptor string and Class
        // array distinguish this four-argument callback from the other APWebView callbacks.
        if (!PatchProxy.proxy(new Object[]{webView, new Integer(errorCode), errorDesc, failedUrl}, this, changeQuickRedirect, false, "onReceivedError(com.alipay.mobile.nebula.webview.APWebView,int,java.lang.String,java.lang.String)", new Class[]{APWebView.class, Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            checkAndLog();
            this.target.onReceivedError(webView, errorCode, errorDesc, failedUrl);
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(APWebView webView, APHttpAuthHandler handler, String host, String realm) {
        if (!PatchProxy.proxy(new Object[]{webView, handler, host, realm}, this, changeQuickRedirect, false, "onReceivedHttpAuthRequest(com.alipay.mobile.nebula.webview.APWebView,com.alipay.mobile.nebula.webview.APHttpAuthHandler,java.lang.String,java.lang.String)", new Class[]{APWebView.class, APHttpAuthHandler.class, String.class, String.class}, Void.TYPE).isSupported) {
            checkAndLog();
            // This class never calls the auth handler itself, so any response made through it is
            // left to target.
            this.target.onReceivedHttpAuthRequest(webView, handler, host, realm);
        }
    }

    @Override
    public void onReceivedHttpError(APWebView webView, int status, String url) {
        if (!PatchProxy.proxy(new Object[]{webView, new Integer(status), url}, this, changeQuickRedirect, false, "onReceivedHttpError(com.alipay.mobile.nebula.webview.APWebView,int,java.lang.String)", new Class[]{APWebView.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            checkAndLog();
            // status is boxed for the dispatch only; target gets the primitive code together with
            // the url.
            this.target.onReceivedHttpError(webView, status, url);
        }
    }

    @Override
    public void onReceivedLoginRequest(APWebView webView, String realm, String account, String args) {
        if (!PatchProxy.proxy(new Object[]{webView, realm, account, args}, this, changeQuickRedirect, false, "onReceivedLoginRequest(com.alipay.mobile.nebula.webview.APWebView,java.lang.String,java.lang.String,java.lang.String)", new Class[]{APWebView.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            checkAndLog();
            this.target.onReceivedLoginRequest(webView, realm, account, args);
        }
    }

    @Override
    public void onReceivedResponseHeader(Map<String, List<String>> headers) {
        if (!PatchProxy.proxy(new Object[]{headers}, this, changeQuickRedirect, false, "onReceivedResponseHeader(java.util.Map)", new Class[]{Map.class}, Void.TYPE).isSupported) {
            checkAndLog();
            // The headers map goes to target as the same reference, so any change target makes to
            // it is visible to the caller.
            this.target.onReceivedResponseHeader(headers);
        }
    }

    @Override
    public void onReceivedSslError(APWebView webView, APSslErrorHandler handler, SslError error) {
        if (!PatchProxy.proxy(new Object[]{webView, handler, error}, this, changeQuickRedirect, false, "onReceivedSslError(com.alipay.mobile.nebula.webview.APWebView,com.alipay.mobile.nebula.webview.APSslErrorHandler,android.net.http.SslError)", new Class[]{APWebView.class, APSslErrorHandler.class, SslError.class}, Void.TYPE).isSupported) {
            checkAndLog();
            // As with the auth callback, the SSL handler is only forwarded; this class makes no
            // decision on it.
            this.target.onReceivedSslError(webView, handler, error);
        }
    }

    @Override
    public void onRelease() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onRelease()", new Class[0], Void.TYPE).isSupported) {
            // Only the guard runs. With no target it throws; otherwise the call ends without
            // reaching target or the superclass.
            checkAndLog();
        }
    }

    @Override
    public void onResourceFinishLoad(APWebView webView, String url, long size) {
        if (!PatchProxy.proxy(new Object[]{webView, url, new Long(size)}, this, changeQuickRedirect, false, "onResourceFinishLoad(com.alipay.mobile.nebula.webview.APWebView,java.lang.String,long)", new Class[]{APWebView.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            checkAndLog();
            // The long size is boxed in a new Long for the dispatch array only; target receives
            // the primitive.
            this.target.onResourceFinishLoad(webView, url, size);
        }
    }

    @Override
    public void onResourceResponse(APWebView webView, HashMap<String, String> headers) {
        if (!PatchProxy.proxy(new Object[]{webView, headers}, this, changeQuickRedirect, false, "onResourceResponse(com.alipay.mobile.nebula.webview.APWebView,java.util.HashMap)", new Class[]{APWebView.class, HashMap.class}, Void.TYPE).isSupported) {
            checkAndLog();
            this.target.onResourceResponse(webView, headers);
        }
    }

    @Override
    public void onScaleChanged(APWebView view, float oldScale, float newScale) {
        // Both float scales are boxed for the dispatch and listed as Float.TYPE twice in the Class
        // array, in the same order as the parameters.
        if (!PatchProxy.proxy(new Object[]{view, new Float(oldScale), new Float(newScale)}, this, changeQuickRedirect, false, "onScaleChanged(com.alipay.mobile.nebula.webview.APWebView,float,float)", new Class[]{APWebView.class, Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            checkAndLog();
            this.target.onScaleChanged(view, oldScale, newScale);
        }
    }

    @Override
    public void onTooManyRedirects(APWebView view, Message dontResend, Message resend) {
        if (!PatchProxy.proxy(new Object[]{view, dontResend, resend}, this, changeQuickRedirect, false, "onTooManyRedirects(com.alipay.mobile.nebula.webview.APWebView,android.os.Message,android.os.Message)", new Class[]{APWebView.class, Message.class, Message.class}, Void.TYPE).isSupported) {
            checkAndLog();
            // Both Message arguments are forwarded unchanged, so any reply made with dontResend or
            // resend is left to target.
            this.target.onTooManyRedirects(view, dontResend, resend);
        }
    }

    @Override
    public void onUnhandledKeyEvent(APWebView view, KeyEvent event) {
        if (!PatchProxy.proxy(new Object[]{view, event}, this, changeQuickRedirect, false, "onUnhandledKeyEvent(com.alipay.mobile.nebula.webview.APWebView,android.view.KeyEvent)", new Class[]{APWebView.class, KeyEvent.class}, Void.TYPE).isSupported) {
            checkAndLog();
            this.target.onUnhandledKeyEvent(view, event);
        }
    }

    @Override
    public void onWebViewEvent(APWebView webView, int status, Object reserve) {
        if (!PatchProxy.proxy(new Object[]{webView, new Integer(status), reserve}, this, changeQuickRedirect, false, "onWebViewEvent(com.alipay.mobile.nebula.webview.APWebView,int,java.lang.Object)", new Class[]{APWebView.class, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
            checkAndLog();
            this.target.onWebViewEvent(webView, status, reserve);
        }
    }

    @Override
    public void setCheckingUrl(String url) {
        if (!PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, "setCheckingUrl(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            // Like onRelease, the url is neither stored nor forwarded; the call only checks that a
            // target is bound.
            checkAndLog();
        }
    }

    @Override
    public void setWebProvider(H5ContentProvider webProvider) {
        // No guard runs here, so this call succeeds even before bindTarget. The provider is
        // dropped and only a debug line is logged.
        if (!PatchProxy.proxy(new Object[]{webProvider}, this, changeQuickRedirect, false, "setWebProvider(com.alipay.mobile.nebula.appcenter.api.H5ContentProvider)", new Class[]{H5ContentProvider.class}, Void.TYPE).isSupported) {
            NXLogger.d("NebulaXInt.H5ViewClientAdapter", "skip setWebProvider");
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(APWebView webview, APWebResourceRequest request) {
        // The two shouldInterceptRequest overloads share a name, and the dispatch tells them apart
        // only by their descriptor strings and Class arrays; a handled dispatch must supply a
        // WebResourceResponse or null.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{webview, request}, this, changeQuickRedirect, false, "shouldInterceptRequest(com.alipay.mobile.nebula.webview.APWebView,com.alipay.mobile.nebula.webview.APWebResourceRequest)", new Class[]{APWebView.class, APWebResourceRequest.class}, WebResourceResponse.class);
        if (result.isSupported) {
            return (WebResourceResponse) result.result;
        }
        checkAndLog();
        // Target's response is returned unchanged; null means target chose not to supply one.
        return this.target.shouldInterceptRequest(webview, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(APWebView webView, String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{webView, url}, this, changeQuickRedirect, false, "shouldInterceptRequest(com.alipay.mobile.nebula.webview.APWebView,java.lang.String)", new Class[]{APWebView.class, String.class}, WebResourceResponse.class);
        if (result.isSupported) {
            return (WebResourceResponse) result.result;
        }
        checkAndLog();
        // Same order as the request-object overload, but keyed on the raw url string.
        return this.target.shouldInterceptRequest(webView, url);
    }

    @Override
    public boolean shouldInterceptResponse(APWebView webView, HashMap<String, String> headers) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{webView, headers}, this, changeQuickRedirect, false, "shouldInterceptResponse(com.alipay.mobile.nebula.webview.APWebView,java.util.HashMap)", new Class[]{APWebView.class, HashMap.class}, Boolean.TYPE);
        if (result.isSupported) {
            // A handled dispatch must supply a non-null Boolean here and in each boolean method
            // below, since booleanValue unboxes it.
            return ((Boolean) result.result).booleanValue();
        }
        checkAndLog();
        return this.target.shouldInterceptResponse(webView, headers);
    }

    @Override
    public boolean shouldOverrideKeyEvent(APWebView webView, KeyEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{webView, event}, this, changeQuickRedirect, false, "shouldOverrideKeyEvent(com.alipay.mobile.nebula.webview.APWebView,android.view.KeyEvent)", new Class[]{APWebView.class, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        checkAndLog();
        // Without a dispatch, target's answer is returned directly, so target alone decides
        // whether the key event is consumed.
        return this.target.shouldOverrideKeyEvent(webView, event);
    }

    @Override
    public boolean shouldOverrideUrlLoading(APWebView webview, String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{webview, url}, this, changeQuickRedirect, false, "shouldOverrideUrlLoading(com.alipay.mobile.nebula.webview.APWebView,java.lang.String)", new Class[]{APWebView.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        checkAndLog();
        // Target alone decides whether the url load is overridden; this class adds no rule of its
        // own.
        return this.target.shouldOverrideUrlLoading(webview, url);
    }

    @Override
    public boolean shouldOverrideUrlLoadingForUC(APWebView webClient, String url, int pageType) {
        // pageType is boxed as an Integer and declared as Integer.TYPE, following the same pattern
        // as the other int parameters.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{webClient, url, new Integer(pageType)}, this, changeQuickRedirect, false, "shouldOverrideUrlLoadingForUC(com.alipay.mobile.nebula.webview.APWebView,java.lang.String,int)", new Class[]{APWebView.class, String.class, Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        checkAndLog();
        return this.target.shouldOverrideUrlLoadingForUC(webClient, url, pageType);
    }
}
