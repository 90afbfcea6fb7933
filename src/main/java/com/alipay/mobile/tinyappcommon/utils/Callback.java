package com.alipay.mobile.tinyappcommon.utils;

/** Gets the result of an asynchronous tiny-app job. */
public interface Callback<T> {

    void callback(T result);
}
