package com.alipay.mobile.framework.service.ext.openplatform.service;

/**
 * Told how an authorization of an app for the user ended: granted (with the user id and the
 * auth code), failed, or cancelled by the user.
 */
public interface AuthorizeCallback {
    void onAuthSuccess(String userId, String authCode);

    void onAuthFailed();

    void onUserCancel();
}
