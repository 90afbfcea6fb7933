package com.alipay.mobile.rome.syncsdk.debugger;

public final class R {
}
