/*
 * Unchecked exception carrying an error indicator string that also becomes the message, so
 * getMessage and getErrorIndicator return the same value.
 */
package com.alipay.android.phone.offlinepay.exception;

public class OfflinePayException extends RuntimeException {

    private static final long serialVersionUID = 1L;
    private String            errorIndicator;

    public OfflinePayException(String errorIndicator) {
        super(errorIndicator);
        this.errorIndicator = errorIndicator;
    }

    public String getErrorIndicator() {
        return this.errorIndicator;
    }
}
