package com.alipay.android.phone.wear.common;

public interface Callback$Callable<ResultType> {

    /**
     * This is a single-method form for passing a result with no error or cancel hooks.
     */
    void call(ResultType result);
}
