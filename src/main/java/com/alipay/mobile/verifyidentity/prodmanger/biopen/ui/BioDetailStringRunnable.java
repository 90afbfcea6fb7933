/*
 * Runnable that shows a result text on the detail activity through showResultText, carrying the
 * string captured at construction to whatever thread runs it.
 */
package com.alipay.mobile.verifyidentity.prodmanger.biopen.ui;

final class BioDetailStringRunnable implements Runnable {
    final String text;
    final BioDetailActivity activity;

    BioDetailStringRunnable(BioDetailActivity bioDetailActivity, String str) {
        this.activity = bioDetailActivity;
        this.text = str;
    }

    @Override
    public final void run() {
        BioDetailActivity.showResultText(this.activity, this.text);
    }
}
