/*
 * Holds one integer drawable resource id constant for this package.
 */
package com.alipay.mobile.verifyidentity;

public final class R$drawable {
    public static final int zhi = 0x58220000;
}
