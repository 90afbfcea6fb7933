package com.alipay.mobile.framework.service.common;

/**
 * Scheme verify callback
 */
public interface SchemeVerifyCallback {

    /**
     * verify result callback
     */
    public void onResult(SchemeVerifyResult result);
}
