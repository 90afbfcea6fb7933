package com.alipay.android.phone.wallet.o2ointl.base.data.model;

import java.io.Serializable;

/** A promotion whose vouchers a voucher list request asks for, sent as is. */
public class VoucherListItem implements Serializable {
}
