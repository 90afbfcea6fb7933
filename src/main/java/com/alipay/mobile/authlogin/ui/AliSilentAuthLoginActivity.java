package com.alipay.mobile.authlogin.ui;

/**
 * The silent authorization login page that app 20000267 opens for a caller's appKey on the
 * silent list; the start bundle (appKey, TotalStartTime ...) comes in as the intent's extras. A
 * stand-in as the normal page is (the authorization login is not rebuilt here): it says so, closes
 * and answers its caller as a refused authorization.
 */
public class AliSilentAuthLoginActivity extends AliAuthLoginActivity_ {
}
