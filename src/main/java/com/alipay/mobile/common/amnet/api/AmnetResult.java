package com.alipay.mobile.common.amnet.api;

/**
 * Told whether an operation of the long link (activation, shutdown) succeeded.
 */
public interface AmnetResult {

    void notifyResult(boolean result);
}
