package com.alipay.mobile.payee.util.fp;

/** A value made on demand (java.util.function.Supplier needs API 24). */
public interface Supplier<T> {
    T get();
}
