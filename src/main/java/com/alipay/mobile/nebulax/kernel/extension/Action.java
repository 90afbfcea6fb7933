package com.alipay.mobile.nebulax.kernel.extension;

/** What runs after all extensions of a point were called. */
public interface Action {

    /** Gets the resolved result of the point's call. */
    interface Complete<T> {
        void onComplete(T result);
    }
}
