/*
 * Receives the compression outcome: encoded bytes, or an integer error code.
 */
package com.alipay.android.phone.falcon.util.compress;

import com.alipay.android.hackbyte.ClassVerifier;

public interface ARBitmapCompressCallback {
    /**
     * The condition is always true, so this holds String.class.
     */
    static final Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

    void onSucc(byte[] data);

    void onError(int code);

}
