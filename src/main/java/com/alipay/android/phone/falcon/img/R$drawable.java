/*
 * Holds a generated integer resource identifier for one drawable.
 */
package com.alipay.android.phone.falcon.img;

public final class R$drawable {

    public R$drawable() {
    }

    public static final int scan_ray = 1157758976;
}
