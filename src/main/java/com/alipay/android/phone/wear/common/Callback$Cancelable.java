package com.alipay.android.phone.wear.common;

public interface Callback$Cancelable {
    /**
     * cancel() requests cancellation, and isCancelled() reports the current state.
     */
    void cancel();

    boolean isCancelled();
}
