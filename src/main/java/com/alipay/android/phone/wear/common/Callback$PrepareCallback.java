package com.alipay.android.phone.wear.common;

public interface Callback$PrepareCallback<PrepareType, ResultType> extends Callback$CommonCallback<ResultType> {
    /**
     * This maps raw data of PrepareType to the ResultType that the other hooks use.
     */
    ResultType prepare(PrepareType rawData);
}
