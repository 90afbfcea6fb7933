/*
 * Runs showCode for the stored text with hasRecommend false, so it draws a rotated CODE_128
 * barcode into codeView.
 */
package com.alipay.android.phone.wallet.standalone.view;

public final class ShowBarcodeRunnable implements Runnable {
	final FullView fullView;
    final String code;

    public ShowBarcodeRunnable(FullView fullView, String code) {
        this.fullView = fullView;
        this.code = code;
    }

	public final void run() {
		fullView.showCode(code, "barcode", false);
	}

}
