/*
 * Implements NXH5WebViewClientAdapter with every callback returning immediately, every boolean
 * query answering false and every object query returning null. It holds no state, so one instance
 * can be shared and its methods called in any order. LegacyCubeWebViewAdapter exposes a field of
 * this type through getWebViewClient.
 */
package com.alipay.mobile.nebulax.engine.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.WebResourceResponse;

import com.alipay.mobile.h5container.api.NXH5WebViewClientAdapter;
import com.alipay.mobile.nebula.webview.APHttpAuthHandler;
import com.alipay.mobile.nebula.webview.APSslErrorHandler;
import com.alipay.mobile.nebula.webview.APWebResourceRequest;
import com.alipay.mobile.nebula.webview.APWebView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StubWebViewClientAdapter implements NXH5WebViewClientAdapter {
    /**
     * Returning false from both the plain and UC override checks lets loading proceed without
     * redirection by this client.
     */
    @Override
    public boolean shouldOverrideUrlLoading(APWebView webView, String url) {
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoadingForUC(APWebView webView, String url, int type) {
        return false;
    }

    @Override
    public void onPageStarted(APWebView webView, String url, Bitmap favicon) {

    }

    /**
     * Both interception overloads return null, so no substitute response is ever supplied.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(APWebView webView, String url) {
        return null;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(APWebView webView, APWebResourceRequest request) {
        return null;
    }

    @Override
    public void onPageFinished(APWebView view, String url, long up) {

    }

    @Override
    public void onReceivedError(APWebView view, int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onScaleChanged(APWebView webView, float oldScale, float newScale) {

    }

    @Override
    public void onTooManyRedirects(APWebView webView, Message cancelMsg, Message continueMsg) {

    }

    @Override
    public void onReceivedSslError(APWebView webView, APSslErrorHandler handler, SslError error) {

    }

    @Override
    public void onReceivedHttpAuthRequest(APWebView view, APHttpAuthHandler handler, String host, String realm) {

    }

    @Override
    public void onUnhandledKeyEvent(APWebView view, KeyEvent event) {

    }

    @Override
    public void onFormResubmission(APWebView view, Message dontResend, Message resend) {

    }

    @Override
    public void doUpdateVisitedHistory(APWebView view, String url, boolean isReload) {

    }

    @Override
    public void onReceivedHttpError(APWebView view, int statusCode, String url) {

    }

    /**
     * False leaves key events to the view's own handling.
     */
    @Override
    public boolean shouldOverrideKeyEvent(APWebView webView, KeyEvent event) {
        return false;
    }

    /**
     * Returns null, not an empty map, so callers reading the request map must check for null.
     */
    @Override
    public Map getRequestMap() {
        return null;
    }

    @Override
    public void onFirstVisuallyRender(APWebView webView) {

    }

    /**
     * No bridge script is offered.
     */
    @Override
    public String getJSBridge() {
        return null;
    }

    @Override
    public void onResourceResponse(APWebView webView, HashMap<String, String> headers) {

    }

    @Override
    public void onResourceFinishLoad(APWebView webView, String url, long loadtime) {

    }

    /**
     * Page, share and redirect URLs are all null, because no callback here records a navigation.
     */
    @Override
    public String getPageUrl() {
        return null;
    }

    @Override
    public String getShareUrl() {
        return null;
    }

    @Override
    public void onLoadResource(APWebView view, String url) {

    }

    @Override
    public void onWebViewEvent(APWebView webView, int key, Object value) {

    }

    @Override
    public String getRedirectUrl() {
        return null;
    }

    /**
     * False means response headers never cause the response to be intercepted.
     */
    @Override
    public boolean shouldInterceptResponse(APWebView webView, HashMap<String, String> headers) {
        return false;
    }

    @Override
    public void onReceivedLoginRequest(APWebView view, String realm, String account, String args) {

    }

    /**
     * This header callback and onResourceResponse both discard the maps they receive.
     */
    @Override
    public void onReceivedResponseHeader(Map<String, List<String>> easyHeaders) {

    }
}
