/*
 * Stand-in for the Lottie animation library (2.x API) that the app carries under this package:
 * written from the callers only. Loads a composition's size, frames and image assets from its
 * JSON; it does not draw the vector layers.
 */
package com.alipay.android.phone.lottie;

/** A load that can be called off: its listener is then not called. */
public interface Cancellable {
    void cancel();
}
