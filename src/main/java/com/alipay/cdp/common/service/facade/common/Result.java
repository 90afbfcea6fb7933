package com.alipay.cdp.common.service.facade.common;

import java.io.Serializable;

/**
 * Common part of the ad platform's RPC results: whether the call succeeded, and the server's
 * result code and description.
 */
public class Result implements Serializable {
    public boolean success;
    public String resultCode;
    public String resultDesc;

    @Override
    public String toString() {
        return "Result{success=" + success + ", resultCode='" + resultCode + '\'' + ", resultDesc='" + resultDesc + '\'' + '}';
    }
}
