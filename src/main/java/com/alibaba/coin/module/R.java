package com.alibaba.coin.module;

public final class R {


    public static final class string {
        public static final int app_name = 975503361;
    }

}
