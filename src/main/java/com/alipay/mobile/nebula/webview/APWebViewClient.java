package com.alipay.mobile.nebula.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.WebResourceResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Told of a page's loading, in the container's web view abstraction. */
public interface APWebViewClient {

    void doUpdateVisitedHistory(APWebView webView, String url, boolean isReload);

    String getJSBridge();

    String getPageUrl();

    Map getRequestMap();

    void onFirstVisuallyRender(APWebView webView);

    void onFormResubmission(APWebView webView, Message dontResend, Message resend);

    void onLoadResource(APWebView webView, String url);

    void onPageFinished(APWebView webView, String url, long pageSize);

    void onPageStarted(APWebView webView, String url, Bitmap favicon);

    void onReceivedError(APWebView webView, int errorCode, String description, String failingUrl);

    void onReceivedHttpAuthRequest(APWebView webView, APHttpAuthHandler handler, String host, String realm);

    void onReceivedHttpError(APWebView webView, int statusCode, String requestUrl);

    void onReceivedLoginRequest(APWebView webView, String realm, String account, String args);

    void onReceivedResponseHeader(Map<String, List<String>> headers);

    void onReceivedSslError(APWebView webView, APSslErrorHandler handler, SslError error);

    void onResourceFinishLoad(APWebView webView, String url, long size);

    void onResourceResponse(APWebView webView, HashMap<String, String> responseInfo);

    void onScaleChanged(APWebView webView, float oldScale, float newScale);

    void onTooManyRedirects(APWebView webView, Message cancelMsg, Message continueMsg);

    void onUnhandledKeyEvent(APWebView webView, KeyEvent event);

    void onWebViewEvent(APWebView webView, int eventType, Object eventData);

    WebResourceResponse shouldInterceptRequest(APWebView webView, APWebResourceRequest request);

    boolean shouldInterceptResponse(APWebView webView, HashMap<String, String> responseInfo);

    boolean shouldOverrideKeyEvent(APWebView webView, KeyEvent event);

    boolean shouldOverrideUrlLoading(APWebView webView, String url);

    boolean shouldOverrideUrlLoadingForUC(APWebView webView, String url, int nonStandardType);
}
