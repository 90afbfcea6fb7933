package com.alipay.mobile.payee.util.cache;

/** A value kept once it is made. */
public interface Cache<T> {
    T get();
}
