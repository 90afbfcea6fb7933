package com.alipay.mobile.verifyidentity.common;

/**
 * How a verification is started: by a token, by a verify id, straight at a module step
 * (FAST_DIRECT), from a scene's init request (FAST_INIT), or a plain verify.
 */
public enum VerifyType {
    TOKEN, VERIFYID, FAST_DIRECT, FAST_INIT, VERIFY
}
