package com.alipay.mobile.nebula.webview;

/** Answers a page's request for HTTP authentication. */
public interface APHttpAuthHandler {
    void cancel();

    void proceed(String username, String password);

    boolean useHttpAuthUsernamePassword();
}
