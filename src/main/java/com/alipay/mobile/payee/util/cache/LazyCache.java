package com.alipay.mobile.payee.util.cache;

import com.alipay.mobile.payee.util.fp.Function0;
import com.alipay.mobile.payee.util.fp.Supplier;

/** Makes its value on the first get and keeps it. */
public final class LazyCache<T> implements Cache<T> {
    private final Supplier<T> supplier;
    private boolean made;
    private T value;

    private LazyCache(Supplier<T> supplier) {
        this.supplier = supplier;
    }

    public static <T> Cache<T> create(Supplier<T> supplier) {
        return new LazyCache<T>(supplier);
    }

    public static <T> Cache<T> of(final Function0<T> function) {
        return new LazyCache<T>(function::apply);
    }

    @Override
    public synchronized T get() {
        if (!made) {
            value = supplier.get();
            made = true;
        }
        return value;
    }
}
