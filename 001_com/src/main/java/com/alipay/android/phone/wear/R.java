package com.alipay.android.phone.wear;

public final class R {
    public R() {
    }

}
