package com.alipay.android.app.birdnest.data;

/** Gives the bytes of a template app's resource in place of the package's; null to leave it to the package. */
public interface BNDataInterceptor {
    byte[] intercept(String url);
}
