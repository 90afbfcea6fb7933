package com.alipay.mobile.framework.service.ext.openplatform.service;

/**
 * Told how an authorization of an app for the user ended: granted (with the user id and the
 * auth code), failed, cancelled by the user, or not needed.
 */
public interface AuthorizeCallback {
    void onAuthSuccess(String userId, String authCode);

    void onAuthFailed();

    void onUserCancel();

    /** The app needs no authorization by the user. */
    void onNotNeedAuth();
}
