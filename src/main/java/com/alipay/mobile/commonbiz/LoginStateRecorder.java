package com.alipay.mobile.commonbiz;

/**
 * Whether the launch has seen the user logged in: cleared when the launch router calls the login
 * app, so that what follows knows a login is still pending.
 */
public class LoginStateRecorder {
    public static volatile boolean isLogin = false;
}
