package com.alipay.android.phone.rpc.mobilesecurity;

public final class R {
}
