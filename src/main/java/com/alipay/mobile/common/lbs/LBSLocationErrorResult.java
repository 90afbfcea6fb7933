package com.alipay.mobile.common.lbs;

/**
 * Why a location request failed.
 */
public class LBSLocationErrorResult {

    public int errorCode;
    public String errorDetail;

    public LBSLocationErrorResult() {
    }

    public LBSLocationErrorResult(int errorCode, String errorDetail) {
        this.errorCode = errorCode;
        this.errorDetail = errorDetail;
    }
}
