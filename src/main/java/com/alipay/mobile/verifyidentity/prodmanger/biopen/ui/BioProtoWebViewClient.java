/*
 * Sets the protocol page's title from the loaded web page's title once loading finishes, and keeps
 * the WebView from following links.
 */
package com.alipay.mobile.verifyidentity.prodmanger.biopen.ui;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class BioProtoWebViewClient extends WebViewClient {
    final BioProtoActivity activity;

    BioProtoWebViewClient(BioProtoActivity bioProtoActivity) {
        this.activity = bioProtoActivity;
    }

    @Override
    public final void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        String title = webView.getTitle();
        // An empty title never replaces the bar text. A non-empty title is applied when pageUrl is
        // set or the product is FACELOGIN, and twice when both are true, which gives the same
        // result.
        if (!TextUtils.isEmpty(title)) {
            if (!TextUtils.isEmpty(this.activity.pageUrl)) {
                this.activity.setTitleText(title);
            }
            if ("FACELOGIN".equalsIgnoreCase(this.activity.productId)) {
                this.activity.setTitleText(title);
            }
        }
    }

    // Keeps every navigation inside the loaded page.
    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        return true;
    }
}
