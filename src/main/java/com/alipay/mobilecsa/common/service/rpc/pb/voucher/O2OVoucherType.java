package com.alipay.mobilecsa.common.service.rpc.pb.voucher;

/** The kinds of voucher a voucher detail's type names. */
public final class O2OVoucherType {
    /** A gift that is exchanged for goods. */
    public static final String EXCHANGE = "exchange";

    private O2OVoucherType() {
    }
}
