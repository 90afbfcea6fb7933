package com.alipay.mobile.user.retention;

public final class R {

    public static final class string {
        public static final int default_push_title = 1375993857;
        public static final int detault_push_content = 1375993858;
    }
}
