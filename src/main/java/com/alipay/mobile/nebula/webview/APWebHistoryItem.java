package com.alipay.mobile.nebula.webview;

import android.graphics.Bitmap;

/** One page of a web view's history. */
public interface APWebHistoryItem {
    String getUrl();

    String getOriginalUrl();

    String getTitle();

    Bitmap getFavicon();
}
