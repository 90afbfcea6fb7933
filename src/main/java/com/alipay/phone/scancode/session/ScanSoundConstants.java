/*
 * Holds one int constant, assigned in a static block, so it is not a compile-time constant inlined
 * into callers.
 */
package com.alipay.phone.scancode.session;

public final class ScanSoundConstants {
    public static final int beep;

    static {
        beep = 1208221696;
    }
}
