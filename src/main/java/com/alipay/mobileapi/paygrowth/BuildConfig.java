package com.alipay.mobileapi.paygrowth;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
