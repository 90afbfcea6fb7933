package com.alipay.mobile.quinox.utils;

/** A call back with one value. */
public interface Callback<T> {
    void onCallback(T param);
}
