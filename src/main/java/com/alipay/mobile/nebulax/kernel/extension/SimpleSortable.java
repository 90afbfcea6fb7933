package com.alipay.mobile.nebulax.kernel.extension;

/** An extension that runs before or after others of its point: a higher priority runs first. */
public interface SimpleSortable {

    int priority();
}
