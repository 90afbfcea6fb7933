/*
 * Finishes the protocol page when the title bar's left button is pressed, with no result or cancel
 * set here.
 */
package com.alipay.mobile.verifyidentity.prodmanger.biopen.ui;

import com.alipay.mobile.verifyidentity.prodmanager.TitleBarAdapter;

final class BioProtoBackClickListener implements TitleBarAdapter.OnLeftButtonClickListener {
    final BioProtoActivity activity;

    BioProtoBackClickListener(BioProtoActivity bioProtoActivity) {
        this.activity = bioProtoActivity;
    }

    @Override
    public final void onLeftButtonClick() {
        this.activity.finish();
    }
}
