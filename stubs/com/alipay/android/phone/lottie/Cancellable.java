/*
 * Stand-in for the load handle of the Lottie animation library as the app carries it under this
 * package (the rest of the package hands on to com.airbnb.android:lottie): written from the callers.
 */
package com.alipay.android.phone.lottie;

/** A load that can be called off: its listener is then not called. */
public interface Cancellable {
    void cancel();
}
