/*
 * Mutable holder for a verification code and optional redirect url, filled by
 * OuterSchemeVerify.createResult.
 */
package com.alipay.mobile.framework.service.common;

/**
 * verify result
 */
public class OuterSchemeVerifyResult {

    public int mErrorCode;

    public String mRedirectUrl;
}
