package com.alipay.android.phone.mobilesdk.sensorsdk.api;

public final class R {
}
