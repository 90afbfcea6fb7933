package com.alipay.mobile.nebula.webview;

/** The settings of a page's web view. */
public interface APWebSettings {
    void setJavaScriptEnabled(boolean enabled);

    boolean getJavaScriptEnabled();

    void setDomStorageEnabled(boolean enabled);

    void setDatabaseEnabled(boolean enabled);

    void setAllowFileAccess(boolean allow);

    void setUserAgentString(String ua);

    String getUserAgentString();

    void setSupportZoom(boolean support);

    void setBuiltInZoomControls(boolean enabled);

    void setUseWideViewPort(boolean use);

    void setLoadWithOverviewMode(boolean overview);

    void setTextZoom(int textZoom);

    int getTextZoom();

    void setCacheMode(int mode);

    void setMediaPlaybackRequiresUserGesture(boolean require);

    void setMixedContentMode(int mode);

    void setJavaScriptCanOpenWindowsAutomatically(boolean flag);

    void setSupportMultipleWindows(boolean support);

    void setDefaultTextEncodingName(String encoding);
}
