package com.alipay.mobile.openplatform.common;

public final class R {
}
