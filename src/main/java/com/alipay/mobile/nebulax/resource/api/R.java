package com.alipay.mobile.nebulax.resource.api;

public final class R {
}
