package com.alipay.android.phone.wear.common;

public interface Callback$CommonCallback<ResultType> extends Callback {
    /**
     * This is the base set of hooks that the cache, progress, prepare and typed callbacks extend.
     */
    void onSuccess(ResultType result);

    void onError(Throwable ex, boolean isOnCallback);

    void onCancelled(Callback$CancelledException cex);

    void onFinished();
}
