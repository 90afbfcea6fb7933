package com.alipay.mobileapi.pushcore.api;

public final class R {
}
