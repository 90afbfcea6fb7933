/*
 * Receives the open result. The result text always goes to handleOpenResult first; then a true
 * flag leaves the page through exitPage with true, and a false flag passes the same text to
 * handleOpenFailure.
 */
package com.alipay.mobile.verifyidentity.prodmanger.biopen.ui;

import com.alipay.mobile.verifyidentity.prodmanger.biopen.handler.BioOpenHandler;

final class BioDetailOpenCallback implements BioOpenHandler.BioOpenCallback {
    final BioDetailActivity activity;

    BioDetailOpenCallback(BioDetailActivity bioDetailActivity) {
        this.activity = bioDetailActivity;
    }

    @Override
    public final void onBioOpenResult(String str, boolean z) {
        BioDetailActivity.handleOpenResult(this.activity, str);
        if (z) {
            BioDetailActivity.exitPage(this.activity, true);
        } else {
            BioDetailActivity.handleOpenFailure(this.activity, str);
        }
    }
}
