/*
 * Process-wide singleton that binds a vendor barcode: bind joins the key pair thread started by
 * preGenerateRsaKeyPair, sends the public key through BarcodeRequestBuilder, and blocks until
 * BindCallback stores bindResult and calls notifyBindFinished. Each key pair serves one bind,
 * since bind clears it afterwards.
 */
package com.alipay.android.phone.barcode.helper;

import android.content.Context;

import com.alipay.android.phone.request.BarcodeRequestBuilder;
import com.alipay.android.phone.wear.common.task.TaskController;
import com.alipay.mobile.common.logging.LogCatLog;

import java.util.Map;
import java.util.concurrent.ThreadFactory;

public final class BarcodeBindHelper {

	private static BarcodeBindHelper sInstance = new BarcodeBindHelper();

	public static BarcodeBindHelper getInstance() {
		return sInstance;
	}

	private BarcodeBindHelper() {
	}

	Map<String, String> rsaKeyPair = null;

	private Thread rsaGenerateThread = null;

	private final Object bindLock = new Object();

	/**
	 * Set before notify so a callback that finishes before bind starts waiting is not lost; bind
	 * checks it before waiting.
	 */
	private boolean bindFinished = false;

	String bindResult = null;

	final void notifyBindFinished() {
		synchronized (bindLock) {
			try {
				bindFinished = true;
				bindLock.notify();
			} catch (Throwable t) {
				LogCatLog.e("BarcodeSDK", "bind lock notify" + t.getMessage());
			}
		}
	}

	public final String bind(Context context, String source, String userId,
			String qrCode, String vendorId, String vendorSign) {

		waitRsaKeyPairGenerate();

		// Null when generation failed, was never started, or the last bind consumed the pair.
		if (rsaKeyPair == null) {
			return "{\"result\":\"failed\"}";
		}

		synchronized (bindLock) {
			// Resetting under the lock clears the previous outcome before the new request can call
			// back.
			bindResult = null;
			bindFinished = false;
		}

		BarcodeRequestBuilder.bindVendorBarcode(userId, qrCode, vendorId,
				rsaKeyPair.get("publicKey"), new BindCallback(this, source,
						userId));

		// wait for bind result
		synchronized (bindLock) {
			try {
				// Waits up to 180000 ms; on timeout bindResult stays null.
				if (!bindFinished) {
					bindLock.wait(180000);
				}
			} catch (InterruptedException e) {
				LogCatLog.e("BarcodeSDK", "bind lock wait:" + e.getMessage());
			}
		}
		rsaKeyPair = null;
		// 绑定结果
		return bindResult;
	}

	public final void preGenerateRsaKeyPair() {
		// Joining first keeps at most one generator thread; with a null factory no thread starts
		// and the key pair is left as it was.
		waitRsaKeyPairGenerate();
		ThreadFactory tf = TaskController.getThreadFactory();
		if (tf != null) {
			rsaGenerateThread = tf.newThread(new RsaKeyGenerator(this));
			rsaGenerateThread.start();
		}
	}

	public final void waitRsaKeyPairGenerate() {
		// wait pre rsa
		if (rsaGenerateThread != null) {
			try {
				rsaGenerateThread.join();
			} catch (InterruptedException e) {
				LogCatLog.e("BarcodeSDK", "generateRsa join:" + e.getMessage());
			}
			// Cleared even after an interrupt, so later calls return at once.
			rsaGenerateThread = null;
		}
	}
}
