package com.alipay.mobile.share;

/** The share bundle's resources. */
public final class R {
    public static final class string {
        public static final int share_fail = 0x37060000;
        public static final int link_copy_success = 0x37060001;
    }
}
