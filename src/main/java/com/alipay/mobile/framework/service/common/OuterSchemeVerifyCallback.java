/*
 * Receives the error code and redirect url that OuterSchemeVerify produces.
 */
package com.alipay.mobile.framework.service.common;

public interface OuterSchemeVerifyCallback {

    void onResult(OuterSchemeVerifyResult result);
}
