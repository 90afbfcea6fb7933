/*
 * Four business kinds used as enum tags; the constant names are in lower case.
 */
package com.alipay.android.phone.common;

public enum BizType {
	bracelet, watch, fingerprint, barcode
}
