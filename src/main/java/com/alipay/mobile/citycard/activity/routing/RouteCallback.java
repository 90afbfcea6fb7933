/*
 * Receives the outcome of one card routing attempt, either success or failure.
 */
package com.alipay.mobile.citycard.activity.routing;

import com.alipay.android.hackbyte.ClassVerifier;

public interface RouteCallback {
    Class VERIFY_CLASS = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

    void onSuccess();
    void onFailure();
}
