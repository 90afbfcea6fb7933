package com.alipay.android.phone.mobilesdk.sensorsdk.biz;

public final class R {
}
