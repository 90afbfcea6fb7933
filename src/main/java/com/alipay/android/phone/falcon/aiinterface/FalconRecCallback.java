/*
 * Receives a FalconRecManager outcome: recognised text, or an integer error code.
 */
package com.alipay.android.phone.falcon.aiinterface;

public interface FalconRecCallback {
	public void onRecCallback(String recog);
	public void onERR(int err);
}
