package com.alipay.mobile.payee.util.fp;

/** A function of one argument. */
public interface Function1<A, R> {
    R apply(A a);
}
