package com.alipay.android.phone.wallet.o2ointl.base.data.model;

import java.io.Serializable;

/** A failed location or reverse geocode request, handed to the caller's failure callback. */
public class AlipayError implements Serializable {
}
