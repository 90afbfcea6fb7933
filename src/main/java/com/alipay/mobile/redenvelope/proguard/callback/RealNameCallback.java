package com.alipay.mobile.redenvelope.proguard.callback;

/** The real-name page's outcome: passed, or failed with the message to show. */
public interface RealNameCallback {

    void onResult(boolean success, String message);
}
