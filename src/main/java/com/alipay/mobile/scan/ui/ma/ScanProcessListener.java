/*
 * Callbacks for one decode: onProcessing2 when decoding starts and processFinish2 with the
 * engine's result.
 */
package com.alipay.mobile.scan.ui.ma;

import com.alipay.mobile.mascanengine.MaScanResult;

public abstract interface ScanProcessListener
{
	public abstract void onProcessing2();

	public abstract void processFinish2(MaScanResult result);
}
