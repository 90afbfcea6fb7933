package com.alipay.android.phone.fulllinktracker.api.util;

/**
 * A value made on its first use (such as the handler of the tracker's worker thread): get()
 * makes it once with lazeSet() and then gives the same one.
 */
public abstract class Lazy<T> {

    private volatile T value;
    private volatile boolean set;

    public final T get() {
        if (!set) {
            synchronized (this) {
                if (!set) {
                    value = lazeSet();
                    set = true;
                }
            }
        }
        return value;
    }

    protected abstract T lazeSet();
}
