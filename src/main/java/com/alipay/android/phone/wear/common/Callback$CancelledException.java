package com.alipay.android.phone.wear.common;

public class Callback$CancelledException extends RuntimeException {

    /**
     * It is unchecked, so it needs no declaration, and onCancelled receives it.
     */
    public Callback$CancelledException(String detailMessage) {
        super(detailMessage);
    }
}
