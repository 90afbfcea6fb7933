package com.alipay.mobile.openplatformadapter;

public final class R {
}
