package com.alipay.mobile.nebulax.common.immutable;

/** A read-only view of an object, taken when it was made; mutable() gives the object itself when allowed. */
public interface Immutable<T> {

    T mutable();
}
