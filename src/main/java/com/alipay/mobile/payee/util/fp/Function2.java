package com.alipay.mobile.payee.util.fp;

/** A function of two arguments (a fold step: the sum so far and the next item). */
public interface Function2<A, B, R> {
    R apply(A a, B b);
}
