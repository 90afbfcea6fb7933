package com.alipay.mobile.nebula.webview;

import android.net.Uri;

import java.util.Map;

/** A request a page makes for a resource. */
public interface APWebResourceRequest {
    Uri getUrl();

    boolean isForMainFrame();

    boolean hasGesture();

    String getMethod();

    Map<String, String> getRequestHeaders();
}
