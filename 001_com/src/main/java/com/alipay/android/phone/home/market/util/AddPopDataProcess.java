package com.alipay.android.phone.home.market.util;

public class AddPopDataProcess {
}
