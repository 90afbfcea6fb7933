package com.alipay.android.phone.falcon.img;

/**
 * Autogeneration,just used to get resources
 */
public final class R {
    public static final class drawable {
        public static final int scan_ray = 1157758976;
    }

    public R() {}
}
