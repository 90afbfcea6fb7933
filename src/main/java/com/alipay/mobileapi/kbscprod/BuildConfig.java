package com.alipay.mobileapi.kbscprod;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
