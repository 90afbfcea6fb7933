package com.alipay.mobile.nebula.webview;

/** What lies under a touch on the page: its type (the android.webkit.WebView.HitTestResult codes) and extra. */
public interface APHitTestResult {
    int UNKNOWN_TYPE = 0;
    int PHONE_TYPE = 2;
    int GEO_TYPE = 3;
    int EMAIL_TYPE = 4;
    int IMAGE_TYPE = 5;
    int SRC_ANCHOR_TYPE = 7;
    int SRC_IMAGE_ANCHOR_TYPE = 8;
    int EDIT_TEXT_TYPE = 9;

    int getType();

    String getExtra();
}
