package com.alipay.android.phone.falcon.img;

/**
 * Autogeneration,just used to get resources
 */
public final class R {

    public R() {}
}
