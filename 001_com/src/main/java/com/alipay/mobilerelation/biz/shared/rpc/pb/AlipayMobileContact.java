package com.alipay.mobilerelation.biz.shared.rpc.pb;

public class AlipayMobileContact {
}
