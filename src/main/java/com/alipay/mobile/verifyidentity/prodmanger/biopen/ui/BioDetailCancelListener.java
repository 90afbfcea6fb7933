/*
 * Forwards the title bar's left-button click to the detail activity's notifyCancel, so pressing
 * back reports a cancel instead of simply finishing the page.
 */
package com.alipay.mobile.verifyidentity.prodmanger.biopen.ui;

import com.alipay.mobile.verifyidentity.prodmanager.TitleBarAdapter;

final class BioDetailCancelListener implements TitleBarAdapter.OnLeftButtonClickListener {
    final BioDetailActivity activity;

    BioDetailCancelListener(BioDetailActivity bioDetailActivity) {
        this.activity = bioDetailActivity;
    }

    @Override
    public final void onLeftButtonClick() {
        this.activity.notifyCancel();
    }
}
