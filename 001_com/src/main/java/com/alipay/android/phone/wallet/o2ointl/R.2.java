package com.alipay.android.phone.wallet.o2ointl;

public final class R {
}
