package com.alipay.android.phone.wear.common;

/**
 * Usage:
 * class UiCallback<ResultType> implements Callback$CommonCallback<ResultType>
 */
public interface Callback {
}
