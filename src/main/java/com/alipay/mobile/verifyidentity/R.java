package com.alipay.mobile.verifyidentity;

public final class R {
    public static final class attr {
    }

    public static final class drawable {
        public static final int zhi = 0x58220000;
    }

}
