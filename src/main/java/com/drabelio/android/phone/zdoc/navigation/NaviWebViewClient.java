/*
 * Reports page loading to the handler. Each finished page gets the user name pushed into its
 * script and clears pending message 1, and a load error posts message 2.
 */
package com.drabelio.android.phone.zdoc.navigation;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.mobile.security.bio.utils.StringUtil;

public class NaviWebViewClient extends WebViewClient {

    Handler handler;
    private String userName;

    public NaviWebViewClient(Handler handler, String userName) {
        this.userName = userName;
        this.handler = handler;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // The name is escaped before it goes inside single quotes in the javascript: URL; a null
        // or empty name skips the call.
        if(!StringUtil.isNullorEmpty(userName)) {
            view.loadUrl("javascript:setUserName('" + StringUtil.jsEscape(userName) + "')");
        }
        // Runs after every finished page, including pages that reported an error first.
        handler.removeMessages(1);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

        handler.sendEmptyMessage(2);

    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError error) {
        // Keeps the superclass handling, which by default cancels the load on an SSL error.
        super.onReceivedSslError(view, sslErrorHandler, error);
    }
}
