package com.alipay.mobile.nebula.callback;

/** Told how the user check of error 478 ended: whether the user logged in, and the session. */
public interface H5478Listener {
    void onLoginResult(boolean result, String sessionId);
}
