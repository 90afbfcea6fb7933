package com.alipay.mobile.payee.util.fp;

/** A function of no argument (a deferred value). */
public interface Function0<R> {
    R apply();
}
