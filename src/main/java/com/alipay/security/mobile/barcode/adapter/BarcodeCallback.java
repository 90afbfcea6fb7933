package com.alipay.security.mobile.barcode.adapter;

/** The answer of the watch to one message sent by {@link BarcodeAdapter}. */
public interface BarcodeCallback {

	void onSuccess(String data);

	void onFail(int error);
}
