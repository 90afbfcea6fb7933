/*
 * Outcome of an identity verification call: a success flag, false until setSuccess is called, and
 * an error indicator string, with no JSON annotations.
 */
package com.alipay.android.phone.offlinepay.response;

public class OfflinepayIdentityVerifyResponse {
    private boolean isSuccess;
    private String  errorIndicator;

    public String getErrorIndicator() {
        return errorIndicator;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setErrorIndicator(String errorIndicator) {
        this.errorIndicator = errorIndicator;
    }

    public void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

}
